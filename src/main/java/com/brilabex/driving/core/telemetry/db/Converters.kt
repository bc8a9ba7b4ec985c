/*
 * Room type converters that store a Date as epoch milliseconds and read it back, passing null
 * through unchanged.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.TypeConverter
import java.util.Date

internal class Converters {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(value) }
    }
}
