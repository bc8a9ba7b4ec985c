/*
 * Base list row for data-usage statistics, holding one byte count with its timestamp, type, tag
 * and direction; the day and month subclasses override the open properties and add up many of
 * these rows.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import android.content.Context
import android.text.format.Formatter
import cz.ralranor.wdfleet3d.utils.TimeUtils

open class DataUsageListItem(
        open val isMonth: Boolean = false,
        open val timestamp: Long = 0,
        open var bytes: Long = 0,
        open val type: Int = 0,
        val tag: Int = 0,
        val direction: Int = 0
) {
    /**
     * Converts the millisecond timestamp in the TimeUtils.tzprg() zone; month rows use
     * DATA_USAGE_FORMATTER and all other rows use READABLE_DATE_FORMATTER.
     */
    fun getTime(): String {
        val dateTime = TimeUtils.ofMillis(timestamp, TimeUtils.tzprg())
        return if (isMonth) dateTime.format(TimeUtils.DATA_USAGE_FORMATTER) else dateTime.format(TimeUtils.READABLE_DATE_FORMATTER)
    }

    fun getUsage(context: Context): String {
        return getUsage(context, bytes)
    }

    /**
     * Compares all six properties through their getters, so subclasses that override the open
     * properties are compared by the overridden values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DataUsageListItem) return false

        if (isMonth != other.isMonth) return false
        if (timestamp != other.timestamp) return false
        if (bytes != other.bytes) return false
        if (type != other.type) return false
        if (tag != other.tag) return false
        if (direction != other.direction) return false

        return true
    }

    /**
     * Uses the same six properties as equals, so equal rows always share a hash code.
     */
    override fun hashCode(): Int {
        var result = isMonth.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + bytes.hashCode()
        result = 31 * result + type
        result = 31 * result + tag
        result = 31 * result + direction
        return result
    }

    companion object {
        /**
         * Formatter.formatFileSize turns the raw byte count into a size string with units,
         * formatted for the context's locale.
         */
        fun getUsage(context: Context, bytes: Long): String {
            return Formatter.formatFileSize(context, bytes)
        }
    }
}
