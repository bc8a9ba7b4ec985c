/*
 * Turns a notification broadcast into one analytics event. The event name comes from the
 * event-type extra, and the optional action and campaign id extras become its parameters.
 * Broadcasts without an event type are ignored.
 */
package com.brilabex.aura.notification.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brilabex.aura.analytics.AnalyticsLogger
import com.brilabex.aura.analytics.AnalyticsLogging

class NotificationLoggingReceiver : BroadcastReceiver() {
    companion object {
        const val PARAM_ACTION = "action"
        const val EXTRA_ACTION = "notification.action"
        const val EXTRA_EVENT_TYPE = "notification.event_type"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        // Without an event type there is no event name, so nothing is logged.
        if (!intent.hasExtra(EXTRA_EVENT_TYPE)) return
        val map = HashMap<String, String>()

        // A parameter is added only when its extra is present, and a present but null string
        // becomes an empty value.
        if (intent.hasExtra(EXTRA_ACTION)) {
            map[PARAM_ACTION] = intent.getStringExtra(EXTRA_ACTION) ?: ""
        }
        if (intent.hasExtra(PromoMessageHandler.EXTRA_CAMPAIGN_ID)) {
            map[PromoMessageHandler.PARAM_CAMPAIGN_ID] =
                intent.getStringExtra(PromoMessageHandler.EXTRA_CAMPAIGN_ID) ?: ""
        }

        AnalyticsLogging(context).logEvent(
            intent.getStringExtra(EXTRA_EVENT_TYPE) ?: "",
            map,
            AnalyticsLogger.EventType.Event
        )
    }
}
