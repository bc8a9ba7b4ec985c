/*
 * Holds the send-on-mobile-data and send-in-roaming switches for uploads.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "telemetry_settings"
)
internal data class TelemetrySettings(
    @PrimaryKey
    val id: Long = 0,
    @ColumnInfo(name = "send_on_mobile")
    var sendOnMobileData: Boolean,
    @ColumnInfo(name = "send_in_roaming")
    var sendInRoaming: Boolean
)
