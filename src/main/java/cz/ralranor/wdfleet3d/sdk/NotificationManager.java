/*
 * Wraps the platform notification service so callers can post, cancel, count and look up
 * notifications and create channels. getManager builds a wrapper from a Context. Every method
 * checks that the system service is non-null and otherwise does nothing or returns false or 0. The
 * two active-notification queries run only on API 23 and later and report false or 0 below that.
 */
package cz.ralranor.wdfleet3d.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import timber.log.Timber;

public class NotificationManager {
    private final NotificationManagerCompat realNotificationManagerCompat;
    private final android.app.NotificationManager realNotificationManager;

    private NotificationManager(final NotificationManagerCompat realNotificationManagerCompat,
            final android.app.NotificationManager realNotificationManager) {
        this.realNotificationManagerCompat = realNotificationManagerCompat;
        this.realNotificationManager = realNotificationManager;
    }

    /**
     * The system service is looked up on each call; if the Context returns null, the wrapper is
     * still built and all its methods become no-ops.
     */
    public static NotificationManager getManager(final Context context) {
        final NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        final android.app.NotificationManager manager = (android.app.NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return new NotificationManager(compat, manager);
    }

    public void notify(int id, Notification notification) {
        if (realNotificationManager != null) {
            realNotificationManager.notify(id, notification);
        }
    }

    public void cancel(int id) {
        if (realNotificationManager != null) {
            realNotificationManager.cancel(id);
        }
    }

    /**
     * Scans this app's active notifications for a matching id only, ignoring the tag, so any tag
     * posted with that id counts. Always false below API 23.
     */
    public boolean exist(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (realNotificationManager != null) {
                StatusBarNotification[] notifications = realNotificationManager.getActiveNotifications();
                if (notifications != null) {
                    for (StatusBarNotification notification : notifications) {
                        if (notification != null && notification.getId() == id) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts active notifications whose group equals the argument; for example, three in group
     * "chat" plus one ungrouped give 3 for "chat". A null group throws at the first comparison,
     * and the error is caught and logged, giving 0.
     */
    public int getNotificationCount(final String group) {
        int count = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (realNotificationManager != null) {
                try {
                    StatusBarNotification[] notifications = realNotificationManager.getActiveNotifications(); // may be null
                    if (notifications != null) {
                        for (StatusBarNotification sbn : notifications) {
                            if (sbn != null && ((sbn.getNotification() != null) && group
                                    .equals(sbn.getNotification().getGroup()))) {
                                count++;
                            }
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e, "Cannot get notification count!");
                }
            }
        }
        return count;
    }

    /**
     * Precondition: API 26 or later, where the platform method exists; the only guard here is the
     * null check.
     */
    public void createNotificationChannel(final NotificationChannel channel) {
        if (realNotificationManager != null) {
            realNotificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The platform call needs API 23 or later; the result is false when the system service is
     * missing.
     */
    public boolean isNotificationPolicyAccessGranted() {
        return realNotificationManager != null && realNotificationManager
                .isNotificationPolicyAccessGranted();
    }
}
