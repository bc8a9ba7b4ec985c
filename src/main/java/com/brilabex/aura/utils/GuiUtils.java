/*
 * Builds notifications for pushed messages on one shared channel. A promo opens a link and reports
 * its dismissal to NotificationLoggingReceiver; a route opens a link inside this app. Each builder
 * creates the channel first on Android O and later, because notifications there need a registered
 * channel.
 */
package com.brilabex.aura.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brilabex.aura.notification.fcm.NotificationLoggingReceiver;
import com.brilabex.aura.notification.fcm.PromoMessageHandler;

public class GuiUtils {

    private static final String CHANNEL_ID = "com.brilabex.aura.push";

    private static String channel(Context context) {
        // Creating a channel that already exists does not add a duplicate, so this step is
        // repeated for each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    /** Opening the promo opens its url; opening and dismissing are both logged by NotificationLoggingReceiver. */
    public static Notification getPromoNotification(Context context, String title, String message, String campaignId, String url) {
        // The view intent names no package, so any app that handles the url may open it.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent dismissed = new Intent(context, NotificationLoggingReceiver.class)
                .setData(Uri.fromParts("campaign", String.valueOf(campaignId), null))
                .putExtra(NotificationLoggingReceiver.EXTRA_EVENT_TYPE, PromoMessageHandler.PUSH_TYPE)
                .putExtra(NotificationLoggingReceiver.EXTRA_ACTION, PromoMessageHandler.ACTION_DISMISSED)
                .putExtra(PromoMessageHandler.EXTRA_CAMPAIGN_ID, campaignId);
        return new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0, dismissed, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    /** A pushed route opens its url; null when no app can open it. */
    public static Notification getPushRouteNotification(Context context, String title, String url) {
        // setPackage keeps the link inside this app, so a url that none of this app's activities
        // handles gives null instead of a notification.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        if (open.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(url)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }
}
