/*
 * Pairs a notification channel id with an optional sound uri as a value object. equals and
 * hashCode both use id and soundUri, so specs with equal fields act as the same key in sets and
 * maps.
 */
package cz.ralranor.wdfleet3d.notifications

import android.net.Uri

class NotificationChannelSpec(val id: String, val soundUri: Uri?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationChannelSpec) return false

        if (id != other.id) return false
        if (soundUri != other.soundUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null uri adds 0 to the hash.
        result = 31 * result + (soundUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationChannelSpec(id=$id, soundUri=$soundUri)"
    }

}
