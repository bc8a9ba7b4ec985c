/*
 * Room database holding the users, telemetry entries and a single settings table, with Dates
 * stored through Converters. It is the only place the two DAOs are obtained.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [TelemetryEntry::class, User::class, TelemetrySettings::class],
    version = 1
)
@TypeConverters(Converters::class)
internal abstract class TelemetryDatabase: RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun telemetryDao(): TelemetryDao
}
