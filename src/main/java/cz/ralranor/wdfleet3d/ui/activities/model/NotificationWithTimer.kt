/*
 * Bundles a Notification with an optional PendingIntent and a Long, compared by value.
 */
package cz.ralranor.wdfleet3d.ui.activities.model

import android.app.Notification
import android.app.PendingIntent

data class NotificationWithTimer(
    val notification: Notification,
    val timerPendingIntent: PendingIntent?,
    val timerWhen: Long
)
