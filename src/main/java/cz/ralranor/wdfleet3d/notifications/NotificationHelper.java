/*
 * Turns incoming notification bundles into stored messages, sounds and Android notifications, and
 * supplies the notification channels and foreground-service notifications that services use.
 * processNotifications passes each bundle through createNotificationItem, which picks texts, the
 * activity to open and a sound via getSoundType and getSoundSpec. Text-bearing items without a
 * database id are saved as Message rows, and each item's display is then posted on a handler,
 * DELAY_FOR_MESSAGE apart. Status-bar items go to a per-sound channel built by getChannelForSound
 * plus a group summary, with delete intents from NotificationWatcher. The static latest foreground
 * notification is shared by every instance and static helper, so setForegroundNotification changes
 * what getServiceNotification returns everywhere.
 */
package cz.ralranor.wdfleet3d.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.enums.ETone;
import cz.ralranor.wdfleet3d.model.enums.EVoice;
import cz.ralranor.wdfleet3d.sdk.NotificationManager;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao;
import cz.ralranor.wdfleet3d.storage.db.model.Message;
import cz.ralranor.wdfleet3d.storage.db.model.Stop;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.activities.MessagesActivity;
import cz.ralranor.wdfleet3d.ui.activities.RoutesActivity;
import cz.ralranor.wdfleet3d.ui.activities.TankRulesListActivity;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import timber.log.Timber;

/**
 * Class for notifications helping
 *
 */
public class NotificationHelper {

    /**
     * Gap in milliseconds between consecutive items of one batch: the first shows at once, the
     * second after 5000 ms, the third after 10000 ms. It is static and not final, so a change
     * affects every instance.
     */
    protected static int DELAY_FOR_MESSAGE = 5000;

    /**
     * Most recent foreground notification set on any instance; static so getServiceNotification
     * can return it without an instance, and reset only by clearServiceNotificationLatest.
     */
    private static Notification mForegroundNotificationLatest;

    private final Context mContext;
    private final PersistentPref mPPref;
    private final LoggedPref mLPref;
    private final DatabaseMain mMainDb;
    /**
     * Handler on the background thread started in the constructor; the public processNotifications
     * overload queues the delayed displays here.
     */
    private final Handler mHandler;
    /**
     * Main-looper handler behind postOnMainThread, postDelayedOnMainThread and the delayed cancel
     * in cancelNotificationWithRemoteInput.
     */
    private final Handler mHandlerMain;
    private final HandlerThread mHandlerThread;
    private final NotificationWatcher mNotificationWatcher;
    /**
     * Most recently created player; each startMediaPlayer call replaces it, and each player
     * releases itself through ReleaseOnCompletionListener.
     */
    private MediaPlayer mPlayer;
    /**
     * Instance foreground notification set by setForegroundNotification; null until then.
     */
    private Notification mForegroundNotification;
    /**
     * Lazily built fallback cached by getForegroundNotificationDefault.
     */
    private Notification mForegroundNotificationDefault;

    /**
     * The handler thread must be started before its looper is read, since HandlerThread.getLooper
     * returns null for a thread that is not alive. The watcher is registered once here with the
     * given context.
     */
    public NotificationHelper(Context context, PersistentPref pPref, LoggedPref lPref, DatabaseMain mainDb, NotificationWatcher notificationWatcher) {
        mContext = context;
        mPPref = pPref;
        mLPref = lPref;
        mMainDb = mainDb;
        mHandlerThread = new HandlerThread("HandlerThreadNotificationHelper");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mHandlerMain = new Handler(Looper.getMainLooper());
        mNotificationWatcher = notificationWatcher;
        mNotificationWatcher.register(context);
    }

    /**
     * Clear all pending messages and notifications
     */
    public void clearPending() {
        // Passing null removes every queued callback and message, so notifications from
        // processNotifications still waiting for their delay never appear.
        mNotificationWatcher.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerMain != null) {
            mHandlerMain.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Execute Runnable on main thread
     *
     * @param r The Runnable
     */
    public void postOnMainThread(Runnable r) {
        mHandlerMain.post(r);
    }

    /**
     * Execute Runnable on main thread with delay
     *
     * @param r The Runnable
     */
    public void postDelayedOnMainThread(Runnable r, long delayMillis) {
        mHandlerMain.postDelayed(r, delayMillis);
    }

    /**
     * Play defined sound and if inThread is true play it inside Thread object
     *
     * @param sound    The Sound to play
     * @param inThread Should sound played in thread
     */
    public void playAlertBySound(int sound, boolean inThread) {
        // Both branches end in startMediaPlayer with the same resource id; playback itself is
        // asynchronous through prepareAsync.
        if (inThread) {
            new Thread(new SoundRunnable(sound)).run();
        } else {
            startMediaPlayer(sound);
        }
    }

    /**
     * Play defined sound by sound type and if inThread is true play it inside Thread object
     *
     * @param soundType    The Sound to play
     * @param inThread Should sound played in thread
     */
    public void playAlertBySoundType(int soundType, boolean inThread) {
        // soundType is the code read by getSoundSpec (0 silent, 1 the preferred tone, 2 to 10
        // voice cues), not a bundle type; bundle types are mapped to it by getSoundType.
        playAlertBySound(getSound(soundType), inThread);
    }

    /**
     * Play alert sound by AndroidResources
     *
     * @param soundResource The Sound Resource
     */
    private void startMediaPlayer(int soundResource) {
        try {
            // A new player per call; the previous one held in mPlayer is not stopped here and
            // still releases itself on completion.
            mPlayer = new MediaPlayer();
            // Notification usage and the legacy notification stream make the clip follow the
            // notification volume rather than the media volume.
            mPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).build()
            );
            mPlayer.setDataSource(mContext, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + soundResource));
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
            mPlayer.setOnErrorListener(new PlayerOnErrorListener());
            // prepareAsync returns at once; playback starts from the prepared callback. Any
            // exception during setup is only logged, so no sound plays and the caller is not told.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Timber.w(e);
        }
    }

    /**
     * Return sound alert sound by AndroidResources
     *
     * @return The Sound Resource
     */
    private int getCurrentAlert() {
        // Maps the stored tone preference to a sound resource id; used as the fixed sound of the
        // near-stop notification.
        return ETone.getToneById(mPPref.tone());
    }

    /**
     * Return SoundSpec by sound type
     *
     * @return SoundSpec for the sound type
     */
    public SoundSpec getSoundSpec(int soundType) {
        // If the voice preference matches no EVoice, voice is null, lang stays null and every
        // voice case keeps the preferred tone.
        EVoice voice = EVoice.findByVoiceConstant(mPPref.voice());
        String voiceState = voice != null ? voice.name().toLowerCase(Locale.US) : null;

        String name;
        String lang = null;
        // Starting from the preferred tone lets type 1, unknown types and voice types without a
        // voice fall back to it.
        int value = ETone.getTone(ETone.findById(mPPref.tone()));

        switch (soundType) {
            case 0:
                name = "silent";
                // Value 0 is treated as no sound by getSoundUri, so the channel for type 0 is
                // created silent.
                value = 0;
                break;
            case 1:
                name = "none";
                break;
            case 2:
                name = "message";
                // lang feeds the channel id and name built in getChannelForSound, so each voice
                // language gets its own channel.
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceMessage();
                }
                break;
            case 3:
                name = "route new";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceRouteNew();
                }
                break;
            case 4:
                name = "route update";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceRouteUpdate();
                }
                break;
            case 5:
                name = "aetr";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceAetr();
                }
                break;
            case 6:
                name = "crossing route start";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceCrossingRouteStart();
                }
                break;
            case 7:
                name = "crossing route stop";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceCrossingRouteStop();
                }
                break;
            case 8:
                name = "route start";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceRouteStart();
                }
                break;
            case 9:
                name = "route stop";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceRouteStop();
                }
                break;
            case 10:
                name = "route was started";
                lang = voiceState;
                if (voice != null) {
                    value = voice.getLocalizedVoiceRouteWasStarted();
                }
                break;
            // Codes outside 0 to 10 keep the preferred tone under the name "default".
            default:
                name = "default";
                break;
        }
        // Example: type 3 with no voice set gives name "route new", the preferred tone and a null
        // lang.
        return new SoundSpec(name, value, lang);
    }

    /**
     * Return sound by sound type
     *
     * @return Sound resource for the sound type
     */
    public int getSound(int soundType) {
        return getSoundSpec(soundType).getSoundRes();
    }

    /**
     * Process incoming notification and play sound
     */
    public synchronized void processNotifications(Notifications notifications) {
        // Displays run on the helper's own background thread; the package-private overload lets
        // the caller supply the handler instead.
        processNotifications(notifications, mHandler);
    }

    /**
     * Process incoming notification and play sound
     */
    synchronized void processNotifications(Notifications notifications, Handler handler) {
        // delay grows only for items that are shown, so skipped bundles leave no gap: bundles [new
        // message, route update without changes, new route] show at 0 ms and 5000 ms.
        int delay = 0;
        ArrayList<NotificationBundle> bundles = notifications.getBundles();
        for (int i = 0; i < bundles.size(); i++) {
            // Null means an update bundle without changes; it is neither stored nor shown.
            NotificationItem notificationItem = createNotificationItem(bundles.get(i));
            if (notificationItem != null) {
                // Items with no database id but some title or text are saved as a Message row, and
                // the new row id then drives the notification tag and delete intent in
                // showStatusBarNotification.
                if (notificationItem.mDatabaseId == 0 && (!TextUtils.isEmpty(notificationItem.mText) || !TextUtils.isEmpty(notificationItem.mLocTitle))) {
                    String sendTime = TimeUtils.getNowLocalDateTimeAPI();
                    // Title and body are joined by " - ": title "A" and body "B" give "A - B";
                    // either part alone is used as it is.
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(notificationItem.mLocTitle)) {
                        builder.append(notificationItem.mLocTitle);
                    }
                    if (!TextUtils.isEmpty(notificationItem.mText)) {
                        if (builder.length() > 0) {
                            builder.append(" - ");
                        }
                        builder.append(notificationItem.mText);
                    }
                    // The returned row id is cast to int and replaces the zero id. The insert runs
                    // on the calling thread inside this synchronized method, before any display is
                    // posted.
                    notificationItem.mDatabaseId = (int) mMainDb.messageDao().insertMessage(
                        new Message(
                            BaseDao.ID_AUTOGENERATE,
                            mLPref.activeCarId(),
                            1,
                            "read",
                            mLPref.activeCarName(),
                            sendTime,
                            builder.toString(),
                            2,
                            -1L,
                            0f,
                            0f,
                            sendTime,
                            0f,
                            0f,
                            "",
                            "",
                            sendTime,
                            "",
                            "",
                            0L,
                            -4,
                            0,
                            0L,
                            "",
                            0L,
                            false)
                    );
                }

                // Post delay
                handler.postDelayed(() -> showDataNotification(notificationItem), delay);
                delay += DELAY_FOR_MESSAGE;
            }
        }
    }

    /**
     * Return localized name of a changed field
     *
     * @param type Changed field type
     * @return String or null if the type is unknown
     */
    private String getChangeString(Integer type) {
        // res stays 0 for any unlisted code, which makes the method return null so changesToString
        // drops it. Several codes share a label (107 and 108, 110 and 111, 203 and 204), so the
        // joined text can repeat a word.
        int res = 0;
        // Switching on an Integer unboxes it, so a null entry in the change list throws
        // NullPointerException.
        switch (type) {
            case 102:
                res = R.string.route_data_route_name;
                break;
            case 103:
                res = R.string.route_data_id_car;
                break;
            case 104:
                res = R.string.route_data_status;
                break;
            case 106:
                res = R.string.route_data_driver;
                break;
            case 107:
                res = R.string.route_data_from_coords;
                break;
            case 108:
                res = R.string.route_data_from_coords;
                break;
            case 109:
                res = R.string.route_data_from_place;
                break;
            case 110:
                res = R.string.route_data_to_coords;
                break;
            case 111:
                res = R.string.route_data_to_coords;
                break;
            case 112:
                res = R.string.route_data_to_place;
                break;
            case 113:
                res = R.string.route_data_weight;
                break;
            case 114:
                res = R.string.route_data_capacity;
                break;
            case 115:
                res = R.string.route_data_distance;
                break;
            case 116:
                res = R.string.route_data_date_route;
                break;
            case 117:
                res = R.string.route_data_date_start;
                break;
            case 118:
                res = R.string.route_data_date_end;
                break;
            case 119:
                res = R.string.route_data_send_time;
                break;
            case 120:
                res = R.string.route_data_note;
                break;
            case 121:
                res = R.string.route_data_read_time;
                break;
            case 122:
                res = R.string.route_data_accept_time;
                break;
            case 123:
                res = R.string.route_data_reject_time;
                break;
            case 124:
                res = R.string.route_data_file_insert;
                break;
            case 202:
                res = R.string.stop_data_stop_order;
                break;
            case 203:
                res = R.string.stop_data_coords;
                break;
            case 204:
                res = R.string.stop_data_coords;
                break;
            case 205:
                res = R.string.stop_data_detention_time;
                break;
            case 206:
                res = R.string.stop_data_time_from;
                break;
            case 207:
                res = R.string.stop_data_time_to;
                break;
            case 208:
                res = R.string.stop_data_destination;
                break;
            case 209:
                res = R.string.stop_data_street;
                break;
            case 210:
                res = R.string.stop_data_city;
                break;
            case 211:
                res = R.string.stop_data_zip;
                break;
            case 212:
                res = R.string.stop_data_country;
                break;
            case 213:
                res = R.string.stop_data_commodity;
                break;
            case 214:
                res = R.string.stop_data_weight;
                break;
            case 215:
                res = R.string.stop_data_dimension;
                break;
            case 216:
                res = R.string.stop_data_quantity;
                break;
            case 217:
                res = R.string.stop_data_contact_person;
                break;
            case 218:
                res = R.string.stop_data_contact_phone;
                break;
            case 219:
                res = R.string.stop_data_note;
                break;
            case 220:
                res = R.string.stop_data_number;
                break;
            case 223:
                res = R.string.stop_data_date_from;
                break;
            case 224:
                res = R.string.stop_data_date_to;
                break;
            case 226:
                res = R.string.stop_data_type_stop;
                break;
            case 227:
                res = R.string.stop_data_com_type;
                break;
            case 228:
                res = R.string.stop_data_com_code;
                break;
            case 302:
                res = R.string.stop_action_data_type;
                break;
            case 304:
                res = R.string.stop_action_data_note;
                break;
            case 303:
                res = R.string.stop_action_data_text;
                break;
            case 305:
                res = R.string.stop_action_data_seq_number;
                break;
        }
        if (res == 0) return null;
        return mContext.getString(res);
    }

    /**
     * Join localized names of changed fields
     *
     * @param changes Changed field types
     * @return String
     */
    private String changesToString(ArrayList<Integer> changes) {
        // A null list gives the fixed fallback text below; an empty list, or one with only unknown
        // codes, gives an empty string. [102, 999, 104] joins just the labels for 102 and 104 with
        // ", ".
        if (changes != null) {
            ArrayList<String> list = new ArrayList<>();
            String str;
            for (Integer change : changes) {
                if ((str = getChangeString(change)) != null) {
                    list.add(str);
                }
            }
            return Joiner.on(", ").join(list);
        }
        return "nezn\u00e1m\u00e1 aktualizace";
    }

    /**
     * Create NotificationItem object for incoming notification
     *
     * @param bundle
     * @return NotificationItem
     */
    private NotificationItem createNotificationItem(NotificationBundle bundle) {
        ArrayList<Integer> changes = bundle.getChanges();
        int eType = bundle.getNotificationType();
        // Update notifications without any changes are skipped
        if ((eType == 3 || eType == 5 || eType == 7) && (changes == null || changes.size() == 0)) {
            return null;
        }

        NotificationItem item = new NotificationItem();
        item.mDatabaseId = bundle.getDatabaseId();
        item.mDatabaseIds = bundle.getDatabaseIds();
        // The sound follows the bundle type through getSoundType, e.g. type 2 gives sound type 3,
        // the new-route voice clip or else the preferred tone.
        item.mSoundSpec = getSoundSpec(getSoundType(bundle.getNotificationType()));

        // Each known type sets mType 1 (status bar, default icon) or 4 (tank-rule icon), a title,
        // a ticker of title plus content, a body and the activity to open; update types show the
        // changed fields instead of the content.
        switch (bundle.getNotificationType()) {
            case 1: // New message
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_new_messages);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = bundle.getContent();
                item.mClass = MessagesActivity.class;
                break;
            case 2: // New route
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_route_insert);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = bundle.getContent();
                item.mClass = RoutesActivity.class;
                break;
            case 3: // Route update
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_route_update);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                // Changes [102, 104] give the updated label, ": ", then the route-name and status
                // labels joined by ", ".
                item.mText = mContext.getString(R.string.notification_updated) + ": " + changesToString(changes);
                item.mClass = RoutesActivity.class;
                break;
            case 4: // New stop
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_stop_insert);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = bundle.getContent();
                item.mClass = RoutesActivity.class;
                break;
            case 5: // Stop update
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_stop_update);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = mContext.getString(R.string.notification_updated) + ": " + changesToString(changes);
                item.mClass = RoutesActivity.class;
                break;
            case 6: // New stop action
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_stop_action_insert);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = bundle.getContent();
                item.mClass = RoutesActivity.class;
                break;
            case 7: // Stop action update
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_stop_action_update);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = mContext.getString(R.string.notification_updated) + ": " + changesToString(changes);
                item.mClass = RoutesActivity.class;
                break;
            case 8: // Stop delete
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_stop_delete);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = mContext.getString(R.string.route) + ": " + bundle.getContent();
                item.mClass = RoutesActivity.class;
                break;
            case 9: // Stop action delete
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_stop_action_delete);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = mContext.getString(R.string.stop) + ": " + bundle.getContent();
                item.mClass = RoutesActivity.class;
                break;
            case 10:
                item.mType = 4;
                item.mLocTitle = mContext.getString(R.string.notification_tank_rule_near_title);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = bundle.getContent();
                item.mClass = TankRulesListActivity.class;
                break;
            case 11: // New message
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_new_message);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = bundle.getContent();
                item.mClass = MessagesActivity.class;

                break;
            case 12:  // New routes
                item.mType = 1;
                item.mLocTitle = mContext.getString(R.string.notification_routes_insert);
                item.mTicker = item.mLocTitle + ": " + bundle.getContent();
                item.mTitle = item.mLocTitle;
                item.mText = bundle.getContent();
                item.mClass = RoutesActivity.class;
                break;
            // Any other type, including 13 to 15, which getSoundType still maps to the
            // route-update sound, gets the generic update text and opens the menu.
            default:
                item.mType = 1;
                item.mTicker = mContext.getString(R.string.name);
                String updateString = mContext.getString(R.string.notification_generic_update);
                item.mLocTitle = updateString;
                item.mTitle = updateString;
                item.mText = updateString;
                item.mClass = MenuActivity.class;
                break;
        }
        return item;
    }

    /**
     * Show notification in status bar
     *
     * @param item NotificationItem for show it in status bar
     */
    private void showStatusBarNotification(NotificationItem item) {
        NotificationManager notificationManager = getNotificationManager(mContext);

        String name = mContext.getString(R.string.name);
        // The summary uses the silent base notification channel and the same group key as the
        // child so children bundle under it; its delete intent comes from
        // NotificationWatcher.getPendingIntentGroup.
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(mContext, getChannelNotification(notificationManager))
            .setContentTitle(name)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.img_notification)
            .setGroupSummary(true)
            .setGroup("notification_group_status_bar")
            .setStyle(new NotificationCompat.BigTextStyle().bigText(name))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDeleteIntent(NotificationWatcher.getPendingIntentGroup(mContext));

        // The child's channel depends on the item's sound, so each distinct sound gets its own
        // channel; the spec's URI is null when the sound id is 0 or -1.
        NotificationChannelSpec channel = getChannelNotification(notificationManager, item, mContext);
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(mContext, channel.getId())
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_LIGHTS
                | Notification.DEFAULT_VIBRATE)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setGroup("notification_group_status_bar")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // GROUP_ALERT_ALL lets both the summary and the children sound and vibrate.
        builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL);

        if (item.mType == 1) {
            builder.setSmallIcon(R.drawable.img_notification);
        } else if (item.mType == 4) {
            builder.setSmallIcon(R.drawable.img_notification_tank_rule);
        }

        // The same URI is also set on the builder, which is what carries the sound before O, where
        // channels do not exist.
        Uri uri = channel.getSoundUri();
        if (uri != null) {
            builder.setSound(uri);
            Timber.d("Notification setSound to uri %s", uri);
        }

        if (item.mClass != null) {
            // The summary uses the fixed id 10000, so repeated posts update a single summary; it
            // is posted only from N, where grouped notifications are bundled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationManager.notify(getNotificationGroupId(), summaryBuilder.build());
            }

            builder.setTicker(item.mTicker);
            builder.setContentTitle(item.mTitle);
            builder.setContentText(item.mText);
            builder.setColor(ContextCompat.getColor(mContext, R.color.orange_dark_day));

            Intent resultIntent = new Intent(mContext, item.mClass);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A unique action makes each Intent differ under Intent.filterEquals, so with the
            // shared request code 1 a new PendingIntent is created instead of FLAG_UPDATE_CURRENT
            // rewriting the one held by an earlier notification.
            resultIntent.setAction("actionstring" + System.currentTimeMillis());

            PendingIntent pResultIntent = PendingIntent.getActivity(mContext, 1, resultIntent, UtilsKt.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setContentIntent(pResultIntent);

            // The tag is also the notification id; with database id 0 it is random, so each such
            // item gets its own entry.
            int tag = getNotificationMessageId(item.mDatabaseId);

            PendingIntent deleteIntent;
            // A non-empty id list takes precedence over the single id for the watcher's delete
            // intent.
            if (item.mDatabaseIds != null && item.mDatabaseIds.size() > 0) {
                deleteIntent = NotificationWatcher.getPendingIntent(mContext, tag, item.mDatabaseIds);
            } else {
                deleteIntent = NotificationWatcher.getPendingIntent(mContext, tag, item.mDatabaseId);
            }

            builder.setDeleteIntent(deleteIntent);
            notificationManager.notify(tag, builder.build());
        }
    }

    /**
     * Cancel a current notification and show another notification with TextInput (message)
     *
     * @param notId        Notification ID
     * @param channelId    Notification Channel ID
     * @param message      Notification content
     * @param inputCaption Remote input caption action
     */
    public void cancelNotificationWithRemoteInput(int notId, String channelId, String message, String inputCaption) {
        // show notification with remote message
        NotificationManager notificationManager = getNotificationManager(mContext);
        // Does nothing when no notification with notId is shown. Otherwise it is replaced under
        // the same id by the message and an action with only a caption and no intent, which times
        // out after 1000 ms; the cancel posted for 500 ms later removes it sooner.
        if (notificationManager.exist(notId)) {
            notificationManager.notify(
                notId,
                new NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.drawable.img_notification)
                    .setColor(ContextCompat.getColor(mContext, R.color.orange_dark_day))
                    .setContentText(message)
                    .setTimeoutAfter(1000L)
                    .setAutoCancel(true)
                    .addAction(new NotificationCompat.Action.Builder(0, inputCaption, null).build())
                    .build()
            );
            // cancel notification
            postDelayedOnMainThread(() -> notificationManager.cancel(notId), 500L);
        }
    }

    /**
     * Cancel a current notification and current group notification
     *
     * @param notificationId      Notification ID
     * @param groupNotificationId Group Notification ID
     * @param groupKey            Notification groupKey
     */
    public void cancelNotification(int notificationId, int groupNotificationId, String groupKey) {
        // cancel notification for share
        NotificationManager notificationManager = getNotificationManager(mContext);
        // The summary is checked only after the child is cancelled, so the count below no longer
        // includes this child.
        notificationManager.cancel(notificationId);
        //cancel group if empty
        cancelNotificationGroupIfEmpty(groupNotificationId, groupKey);
    }

    /**
     * Check and cancel group if exist only 1 notification
     *
     * @param groupNotificationId Group Notification ID
     * @param groupKey            Notification groupKey
     */
    public void cancelNotificationGroupIfEmpty(int groupNotificationId, String groupKey) {
        NotificationManager notificationManager = getNotificationManager(mContext);
        // The summary at groupNotificationId is removed when fewer than two notifications carry
        // groupKey.
        if (notificationManager.getNotificationCount(groupKey) < 2) {
            notificationManager.cancel(groupNotificationId);
        }
    }

    /**
     * Show notification via Toast (custom notification view)
     *
     * @param item NotificationItem for show it via Toast
     */
    private void showCustomToastNotification(NotificationItem item) {
        // A toast makes no sound of its own, so the item's sound is played through MediaPlayer;
        // the inflated layout must contain toast_heading and toast_text.
        playAlertBySound(item.mSoundSpec.getSoundRes(), false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.layout_toast, null);
        TextView head = layout.findViewById(R.id.toast_heading);
        TextView text = layout.findViewById(R.id.toast_text);
        head.setText(item.mTitle);
        text.setText(item.mText);

        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Show notification from item (NotificationItem) in status bar or in toast
     *
     * @param item NotificationItem for show notification
     */
    private void showNotification(NotificationItem item) {
        // Only mType 1, 3 and 4 show anything; any other value is ignored.
        switch (item.mType) {
            case 3:
                showCustomToastNotification(item);
                break;

            case 1:
            case 4:
                showStatusBarNotification(item);
                break;
        }
    }

    /**
     * Display the data notification
     *
     * @param item NotificationItem for show notification
     */
    private void showDataNotification(NotificationItem item) {
        // Runs on whichever handler processNotifications was given, after that item's delay.
        showNotification(item);
    }

    /**
     * Notify that is near stop
     *
     * @param stop
     */
    public void showLocationNotification(Stop stop) {
        NotificationManager notificationManager = getNotificationManager(mContext);
        int alert = getCurrentAlert();
        // Uses the base notification channel, created without a sound, and sets the preferred tone
        // on the builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, getChannelNotification(notificationManager))
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
            .setWhen(System.currentTimeMillis())
            .setColor(ContextCompat.getColor(mContext, R.color.orange_dark_day))
            .setContentTitle(mContext.getString(R.string.name))
            .setSmallIcon(R.drawable.img_notification)
            .setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + alert));
        // A null or empty destination is replaced by the localized unknown-name text before it is
        // formatted into the content.
        String destination = TextsUtils.isNullOrEmpty(stop.mDestination) ? mContext.getString(R.string.unknown_name) : stop.mDestination;
        builder.setTicker(mContext.getString(R.string.notification_near_stop_title));
        builder.setContentText(mContext.getString(R.string.notification_near_stop, destination));

        Intent intent = ActiveRouteActivity.getIntent(mContext);
        // A unique action, as in showStatusBarNotification, gives each alert its own PendingIntent
        // under request code 0.
        intent.setAction("actionstring" + System.currentTimeMillis());
        PendingIntent pResultIntent = PendingIntent.getActivity(mContext, 0, intent, UtilsKt.addImmutableFlag(0));
        builder.setContentIntent(pResultIntent);
        // A random id from 1400 to 9999 per call, so alerts are normally shown side by side
        // instead of replacing each other.
        notificationManager.notify(getNotificationLocationId(), builder.build());
    }

    /**
     * Return current set Foreground notification
     *
     * @return Notification or null
     */
    public Notification getForegroundNotification() {
        return mForegroundNotification;
    }

    /**
     * Return current set Foreground notification or default notification
     *
     * @return Notification or default notification
     */
    public Notification getForegroundNotificationOrDefault() {
        // Falls back to the cached default from getForegroundNotificationDefault.
        return mForegroundNotification != null ? mForegroundNotification : getForegroundNotificationDefault();
    }

    /**
     * Set Foreground notification
     *
     * @param notification
     */
    public void setForegroundNotification(Notification notification) {
        // Updates both this instance and the static latest, so getServiceNotification and
        // startForeground(service, force) then use this notification too.
        mForegroundNotification = notification;
        mForegroundNotificationLatest = notification;
    }

    /**
     * Return default Foreground notification
     *
     * @return Notification
     */
    private Notification getForegroundNotificationDefault() {
        // The first call caches whatever getServiceNotification returns at that moment: the static
        // latest notification if one was set, otherwise a newly built service notification. Later
        // changes to the latest do not alter this cache.
        if (mForegroundNotificationDefault == null) {
            mForegroundNotificationDefault = getServiceNotification(mContext);
        }
        return mForegroundNotificationDefault;
    }

    /**
     * Start Foreground together with custom notification
     */
    public void startForegroundWithNotification(Service service) {
        // Uses id 1 with force true, so startForeground is called on every API level.
        Notification notification = mForegroundNotification == null ? getForegroundNotificationDefault() : mForegroundNotification;
        startForeground(service, true, notification, 1);
    }

    /**
     * Start Foreground together with notification
     */
    public static void startForeground(Service service, boolean force, Notification notification, int id) {
        // Without force the call is made only on O and later.
        if (force || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.d("startForeground called for %s", service);
            service.startForeground(id, notification);
        }
    }

    /**
     * Start Foreground together with notification
     */
    public static void startForeground(Service service, boolean force) {
        // Uses the static latest notification or a newly built default, with id 1.
        startForeground(service, force, getServiceNotification(service), 1);
    }

    /**
     * Mirrors startForeground's version check; STOP_FOREGROUND_REMOVE also removes the foreground
     * notification.
     */
    public static void stopForeground(Service service, boolean force) {
        if (force || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.d("stopForeground called for %s", service);
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
        }
    }

    /**
     * Return current set Service notification
     *
     * @return Notification or default notification
     */
    public static Notification getServiceNotification(Context context) {
        // The static is read once into a local so the null check and the return see the same
        // value.
        Notification result = mForegroundNotificationLatest;
        return result != null ? result : getServiceNotificationDefault(context);
    }

    /**
     * From then on getServiceNotification builds a default again until setForegroundNotification
     * is called; instance fields are untouched.
     */
    public static void clearServiceNotificationLatest() {
        mForegroundNotificationLatest = null;
    }

    /**
     * Return default Service notification
     */
    private static Notification getServiceNotificationDefault(Context context) {
        Timber.d("Notification created %s", context);
        NotificationManager notificationManager = getNotificationManager(context);
        // Built on the low-importance background-service channel, marked ongoing and in the
        // service category.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelService(notificationManager));
        builder.setOngoing(true)
            .setSmallIcon(R.drawable.img_login_logo)
            .setContentTitle("App is running in background")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        return builder.build();
    }

    /**
     * Return NotificationManager
     *
     * @param ctx
     * @return NotificationManager
     */
    public static NotificationManager getNotificationManager(Context ctx) {
        return NotificationManager.getManager(ctx);
    }

    /**
     * Return Service channel ID
     *
     * @param notificationManager NotificationManager
     * @return String
     */
    public static String getChannelService(NotificationManager notificationManager) {
        // On O and later the channel is created on every call; creating an existing id again does
        // not change its sound or lighting. Below O only the id is returned.
        String channelId = "channel_background_service";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                channelId,
                "Background Service",
                android.app.NotificationManager.IMPORTANCE_LOW
            );
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    /**
     * Return Location channel ID
     *
     * @param notificationManager NotificationManager
     * @return String
     */
    public static String getChannelLocation(NotificationManager notificationManager) {
        // Same setup as the service channel under its own fixed id.
        String channelId = "channel_location";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                channelId,
                "Location",
                android.app.NotificationManager.IMPORTANCE_LOW
            );
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    /**
     * Return Aetr channel ID
     *
     * @param notificationManager NotificationManager
     * @param context             Context
     * @param soundSpec           Voice sound
     * @return String
     */
    public static String getChannelAetr(NotificationManager notificationManager, Context context, SoundSpec soundSpec) {
        // AETR cues get maximum importance and their own channel family: ids start with
        // channel_aetr when a sound is given and are channel_aetrs otherwise.
        return getChannelForSound(
            notificationManager,
            soundSpec,
            context,
            "channel_aetrs",
            "channel_aetr",
            "Aetrs",
            "Aetr",
            android.app.NotificationManager.IMPORTANCE_MAX
        ).getId();
    }

    /**
     * Return notification channel Spec
     *
     * @param notificationManager NotificationManager
     * @param notificationItem    NotificationItem
     * @return NotificationChannelSpec
     */
    public static NotificationChannelSpec getChannelNotification(NotificationManager notificationManager, NotificationItem notificationItem, Context context) {
        // A null item or null context gives the silent base channel channel_notifications.
        return getChannelForSound(
            notificationManager,
            notificationItem != null ? notificationItem.mSoundSpec : null,
            context,
            "channel_notifications",
            "channel_notification",
            "Notifications",
            "Notification",
            android.app.NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    /**
     * Return NotificationChannelSpec
     *
     * @param notificationManager NotificationManager
     * @param sound               Spec sound
     * @param context             Context
     * @param channelId           Channel ID
     * @param channelIdSuffix     Channel ID suffix
     * @param channelName         Channel name
     * @param channelNameSuffix   Channel name suffix
     * @param importance          Channel importance
     */
    public static NotificationChannelSpec getChannelForSound(
        NotificationManager notificationManager,
        SoundSpec sound,
        Context context,
        String channelId,
        String channelIdSuffix,
        String channelName,
        String channelNameSuffix,
        int importance
    ) {
        // No URI when the context or spec is missing or the resource is 0 or -1; the channel then
        // keeps the base id and name and is created silent.
        Uri soundUri = context != null && sound != null ? getSoundUri(context, sound.getSoundRes()) : null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = channelName;
            if (soundUri != null) {
                String soundName = sound.getSoundName();
                String soundLang = sound.getSoundLang();
                int soundRes = sound.getSoundRes();
                // Spaces in the sound name become underscores, and lang and resource id are
                // appended: name "route new", lang null and resource 42 give id
                // channel_notification_route_new_42 and name "Notification route new". Since a
                // channel's sound cannot be changed once created, a different tone or voice yields
                // a new channel instead.
                channelId = channelIdSuffix + "_" + soundName.replaceAll(" ", "_") + (soundLang != null ? "_" + soundLang : "") + "_" + soundRes;
                channelName = channelNameSuffix + " " + soundName + (soundLang != null ? " " + soundLang : "");
                description = channelName + " sound resource " + soundRes;
            }
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setLightColor(Color.GREEN);
            channel.setDescription(description);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (soundUri != null) {
                setChannelSound(channel, soundUri);
            } else {
                // Sound is cleared explicitly because a new channel otherwise plays the default
                // notification sound.
                channel.setSound(null, null);
            }
            notificationManager.createNotificationChannel(channel);
            Timber.d("Created NotificationChannel name %s | id %s", channelName, channelId);
        }
        // Below O no channel is created, but the computed id and URI are still returned so callers
        // can put the sound on the builder.
        return new NotificationChannelSpec(channelId, soundUri);
    }

    /**
     * Return notification channel ID
     *
     * @param notificationManager NotificationManager
     * @return String
     */
    public static String getChannelNotification(NotificationManager notificationManager) {
        // A null item and context skip the sound, giving the fixed silent channel id.
        return getChannelNotification(notificationManager, null, null).getId();
    }

    /**
     * Set sound to the channel
     *
     * @param channel  NotificationChannel
     * @param soundUri Uri of sound
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void setChannelSound(NotificationChannel channel, Uri soundUri) {
        // Same usage and content type as direct playback in startMediaPlayer.
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
        attrBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
        channel.setSound(soundUri, attrBuilder.build());
    }

    /**
     * Return sound by ID
     *
     * @param context     Context
     * @param mSoundResId Sound ID
     * @return Uri
     */
    private static Uri getSoundUri(Context context, int mSoundResId) {
        // 0 and -1 both mean no sound, e.g. the silent sound type 0.
        if (mSoundResId == 0 || mSoundResId == -1) {
            return null;
        } else {
            return Uri.parse("android.resource://" + context.getPackageName() + "/" + mSoundResId);
        }
    }

    /**
     * Return location notification ID
     */
    public static int getNotificationLocationId() {
        // The result is in the range 1400 to 9999 inclusive.
        return new Random().nextInt(8600) + 1400;
    }

    /**
     * Return message notification ID
     */
    public static int getNotificationMessageId(int backupNotificationId) {
        // With backupNotificationId 0 a random offset of up to 4,999,999 is added, keeping the id
        // above the group id 10000 and the location range 1400 to 9999.
        int tag = 10001;
        if (backupNotificationId == 0) {
            tag += new Random().nextInt(5_000_000);
        } else {
            tag += backupNotificationId;
        }
        return tag + backupNotificationId;
    }

    /**
     * Return group notification ID
     */
    public static int getNotificationGroupId() {
        // Fixed summary id shared by every grouped status-bar notification, just below the message
        // id base of 10001.
        return 10000;
    }

    /**
     * Maps bundle types to getSoundSpec codes: messages 1 and 11 to the message voice, new routes
     * 2 and 12 to the new-route voice, route, stop and action changes to the route-update voice,
     * the tank-rule type 10 to the preferred tone, and anything else to silent.
     */
    private int getSoundType(int notificationType) {
        switch (notificationType) {
            case 1:
            case 11:
                return 2;
            case 2:
            case 12:
                return 3;
            case 3:
            case 13:
            case 4:
            case 14:
            case 5:
            case 15:
            case 6:
            case 7:
            case 8:
            case 9:
                return 4;
            case 10:
                // returns sound from PPref
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Release player on complete playing
     */
    public static class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Timber.d("MediaPlayer is completed -> %s", mp);
            // Releasing frees the native player; this also covers players that hit an error,
            // because PlayerOnErrorListener returns false.
            mp.release();
        }
    }

    /**
     * Log MediaPlayer errors
     */
    public static class PlayerOnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Timber.d("MediaPlayer error -> %s what %s extra %s", mp, what, extra);
            // Returning false marks the error as unhandled, which makes MediaPlayer call the
            // completion listener next.
            return false;
        }
    }

    /**
     * Inner rather than static so run can call the enclosing helper's startMediaPlayer with the
     * stored resource id.
     */
    class SoundRunnable implements Runnable {
        private final int mSound;

        SoundRunnable(int sound) {
            mSound = sound;
        }

        public void run() {
            startMediaPlayer(mSound);
        }
    }
}
