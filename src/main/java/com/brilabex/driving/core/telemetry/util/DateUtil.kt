/*
 * Gives the local midnight that starts the current day and tests whether a date falls in the 24
 * hours after it.
 */
package com.brilabex.driving.core.telemetry.util

import java.util.Calendar
import java.util.Date

internal object DateUtil {
    /** Today's midnight, local time. */
    fun today(): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    fun isToday(date: Date): Boolean = !date.before(today()) && date.time < today().time + 24L * 3600 * 1000
}
