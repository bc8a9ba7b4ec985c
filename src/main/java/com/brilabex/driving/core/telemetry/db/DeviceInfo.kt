/*
 * Describes the device model, OS platform and OS version that are stored and sent with each entry.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.ColumnInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Has no table of its own; its three columns appear wherever ClientInfo is embedded.
 */
internal data class DeviceInfo constructor(
    @ColumnInfo(name = "device_model")
    @Expose @SerializedName("deviceModel") val deviceModel: String,
    @ColumnInfo(name = "os_platform")
    @Expose @SerializedName("deviceOsPlatform") val osPlatform: String,
    @ColumnInfo(name = "os_version")
    @Expose @SerializedName("deviceOsVersion") val osVersion: String
)
