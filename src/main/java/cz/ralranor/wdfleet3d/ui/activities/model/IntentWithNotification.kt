/*
 * Holds an intent together with its notification data and gives the pair value semantics: equals
 * compares both fields, and hashCode mixes both of their hashes.
 */
package cz.ralranor.wdfleet3d.ui.activities.model

import android.content.Intent

/**
 * Intent with associated notification
 *
 * @property intent  Initialization intent
 * @property notificationWithTimer Related notification data
 */
class IntentWithNotification(val intent: Intent, val notificationWithTimer: NotificationWithTimer) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntentWithNotification) return false

        if (intent != other.intent) return false
        if (notificationWithTimer != other.notificationWithTimer) return false

        return true
    }

    override fun hashCode(): Int {
        var result = intent.hashCode()
        // Example: an intent hash of 7 and a notification hash of 2 give 31 * 7 + 2 = 219, so
        // swapping the two hashes changes the result.
        result = 31 * result + notificationWithTimer.hashCode()

        return result
    }

    override fun toString(): String {
        return "IntentWithNotification(intent=$intent, notificationWithTimer=$notificationWithTimer)"
    }
}
