/*
 * Shows a notification for a pushed route when the data map carries a url. Each one gets a fresh
 * id, so several can be visible at once. The last id used is kept in default shared preferences.
 */
package com.brilabex.aura.notification.fcm

import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import com.brilabex.aura.utils.GuiUtils

class PushRouteMessageHandler(data: Map<String, String>, context: Context) :
    MessageHandler(data, context) {
    companion object {
        const val PUSH_TYPE = "Push_route"
        const val ACTION_OPENED_BACKGROUND = "opened_background"
        const val ACTION_OPENED_FOREGROUND = "opened_foreground"
        const val ACTION_DISMISSED = "dismissed"
    }

    override fun handleReceived() {
        // A message without a url produces no notification.
        val url = data["url"] ?: return
        val notificatonManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificatonManager ?: return

        // If GuiUtils returns null, nothing is shown and the stored id stays unchanged.
        GuiUtils.getPushRouteNotification(context, data["title"], url)?.let { notification ->
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Each push route notification gets the next id after the last stored one
            val notificationId =
                sharedPreferences.getInt("pref.push_route_notif_id", 15000) + 1
            notificatonManager.notify(notificationId, notification)
            // The counter is saved after notify. On first use the default 15000 is read, so 15001
            // is used and stored, and the next notification gets 15002.
            sharedPreferences.edit().putInt("pref.push_route_notif_id", notificationId).apply()
        }
    }
}
