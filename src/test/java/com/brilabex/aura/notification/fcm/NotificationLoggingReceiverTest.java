/*
 * Sends real broadcasts to the notification logging receiver and checks the lines AnalyticsLogging
 * writes to the log. setUp creates a FirebaseApp when none exists yet and loads SettingsIni with
 * true as its first argument; tearDown loads it again with false. Each test queues a broadcast,
 * idles the main looper so the receiver runs, then reads the captured log lines. A further test
 * checks how the flags given to SettingsShared.publish decide how many loggers AnalyticsLogging
 * builds.
 */
package com.brilabex.aura.notification.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brilabex.aura.analytics.AnalyticsLogging;
import com.brilabex.aura.settings.SettingsIni;
import com.brilabex.aura.settings.SettingsShared;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** A notification's open/dismiss broadcast is logged as an analytics event with its action and campaign. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLoggingReceiverTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // FirebaseApp.initializeApp throws when a default app already exists in the process, so it
        // is only called when getApps finds none.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build());
        }
        SettingsIni.getInstance().load(true, false);
    }

    @After
    public void tearDown() {
        SettingsIni.getInstance().load(false, false);
    }

    private List<String> analyticsLines() {
        // Only lines under the AnalyticsLogging tag count; ShadowLog keeps them, and msg is each
        // line's message text.
        return ShadowLog.getLogsForTag("AnalyticsLogging").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void dismissedPromoIsLoggedWithActionAndCampaign() {
        Intent intent = new Intent(context, NotificationLoggingReceiver.class)
                .putExtra(NotificationLoggingReceiver.EXTRA_EVENT_TYPE, PromoMessageHandler.PUSH_TYPE)
                .putExtra(NotificationLoggingReceiver.EXTRA_ACTION, PromoMessageHandler.ACTION_DISMISSED)
                .putExtra(PromoMessageHandler.EXTRA_CAMPAIGN_ID, "summer-24");

        context.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // assertions read the log.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> lines = analyticsLines();
        // One broadcast gives exactly one log line, which carries the event name and type, the
        // action and the campaign id.
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("Logging event:'Promo_notification' type:Event"));
        assertTrue(lines.get(0), lines.get(0).contains("action=dismissed"));
        assertTrue(lines.get(0), lines.get(0).contains("Campaign id=summer-24"));
    }

    @Test
    public void engineSettingsDecideWhetherEventsReachTheSinks() {
        // With the flags true, false, false, true two loggers are built; with the first flag false
        // no logger is built even though the last is still true.
        SettingsShared.publish(new boolean[]{true, false, false, true});
        assertEquals(2, new AnalyticsLogging(context).getLoggers().size());
        SettingsShared.publish(new boolean[]{false, false, false, true});
        assertTrue(new AnalyticsLogging(context).getLoggers().isEmpty());
        // An empty flag array is published after the checks.
        SettingsShared.publish(new boolean[0]);
    }

    @Test
    public void broadcastWithoutEventTypeIsNotLogged() {
        // The intent carries an action but no EXTRA_EVENT_TYPE, and the receiver then logs
        // nothing.
        context.sendBroadcast(new Intent(context, NotificationLoggingReceiver.class)
                .putExtra(NotificationLoggingReceiver.EXTRA_ACTION, PromoMessageHandler.ACTION_OPENED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(analyticsLines().isEmpty());
    }
}
