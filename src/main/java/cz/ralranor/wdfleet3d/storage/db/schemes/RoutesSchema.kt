/*
 * Decides whether a route's end time, read from an API date string in the Prague zone, lies before
 * the current local time.
 */
package cz.ralranor.wdfleet3d.storage.db.schemes

import cz.ralranor.wdfleet3d.utils.TimeUtils

object RoutesSchema {

    /**
     * Compares against the end of the end date's day, so an end at 10:00 counts only once that day
     * is over. A null date never counts.
     */
    @JvmStatic
    fun isAfterRouteDateEndDay(dateEnd: String?): Boolean {
        return if (dateEnd != null) {
            val endOfDay =
                TimeUtils.getEndOfDay(TimeUtils.parseApiDateTime(dateEnd, TimeUtils.ZONE_ID_PRAGUE))
            TimeUtils.gt(TimeUtils.getNowLocalDateTime(), endOfDay)
        } else false
    }

    fun isAfterRouteDateEnd(dateEnd: String, delayHours: Int): Boolean {
        val localDateTime = TimeUtils.parseApiDateTime(dateEnd, TimeUtils.ZONE_ID_PRAGUE)
        // A zero or negative delay leaves the end unchanged. For example, a delay of 2 with an end
        // at 10:00 passes after 12:00.
        val withDelay = if (delayHours > 0) {
            localDateTime.plusHours(delayHours.toLong())
        } else {
            localDateTime
        }
        return TimeUtils.gt(TimeUtils.getNowLocalDateTime(), withDelay)
    }
}
