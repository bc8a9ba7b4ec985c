/*
 * Groups the library version, the app version and the device details for one telemetry entry.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ClientInfo constructor(
    @ColumnInfo(name = "lib_version")
    @Expose @SerializedName("libraryVersion") val libVersion: String,
    @ColumnInfo(name = "app_version")
    @Expose @SerializedName("appVersion") val appVersion: String,
    @Embedded
    @Expose @SerializedName("device") val device: DeviceInfo
)
