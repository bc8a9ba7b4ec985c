/*
 * Room data access for the settings row and for per-user daily telemetry entries, run as suspend
 * calls.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Date

@Dao
internal interface TelemetryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(settings: TelemetrySettings)

    /**
     * Reads the first settings row, or null when none has been inserted yet.
     */
    @Query("SELECT * FROM telemetry_settings LIMIT 1")
    suspend fun getSettings(): TelemetrySettings?

    @Update
    suspend fun update(settings: TelemetrySettings)

    /**
     * REPLACE overwrites a row with the same id. Passing id 0 makes Room generate a new id, which
     * this call returns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(telemetryEntry: TelemetryEntry): Long

    @Update
    suspend fun update(telemetryEntry: TelemetryEntry)

    @Delete
    suspend fun delete(telemetryEntry: TelemetryEntry)

    @Delete
    suspend fun delete(telemetryEntries: List<TelemetryEntry>)

    /**
     * Uses a strict less-than, so an entry dated exactly at olderThan is left for
     * getLatestUserTelemetryEntry instead.
     */
    @Query("SELECT * FROM telemetry_entries WHERE user_id=:userId AND date<:olderThan")
    suspend fun getCompletedUserTelemetryEntries(userId: Long, olderThan: Date): List<TelemetryEntry>

    /**
     * When several rows share the window, the highest id wins. That is the most recently inserted
     * one.
     */
    @Query("SELECT * FROM telemetry_entries WHERE user_id=:userId AND date>=:newerThan ORDER BY id DESC LIMIT 1")
    suspend fun getLatestUserTelemetryEntry(userId: Long, newerThan: Date): TelemetryEntry?
}
