/*
 * Shows a promotional notification built from a push message's data map. A missing action_url
 * falls back to the default deep link, and a missing campaign_id becomes an empty string.
 */
package com.brilabex.aura.notification.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.brilabex.aura.utils.GuiUtils

class PromoMessageHandler(data: Map<String, String>, context: Context) : MessageHandler(data, context) {
    companion object {
        const val PUSH_TYPE = "Promo_notification"
        const val EXTRA_CAMPAIGN_ID = "promo.campaign_id"
        const val DEFAULT_ACTION_URL = "com.brilabex.aura://mysygic"
        const val PARAM_CAMPAIGN_ID = "Campaign id"

        const val ACTION_OPENED = "opened"
        const val ACTION_DISMISSED = "dismissed"
    }

    override fun handleReceived() {
        val campaignId = data["campaign_id"] ?: ""
        val actionUrl = data["action_url"] ?: DEFAULT_ACTION_URL
        val notificatonManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificatonManager ?: return

        val notification: Notification = GuiUtils.getPromoNotification(
            context,
            data["title"],
            data["message"],
            campaignId,
            actionUrl
        )
        // The fixed id 2 makes each new promo notification replace the previous one instead of
        // stacking.
        notificatonManager.notify(2, notification)
    }
}
