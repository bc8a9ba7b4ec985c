package com.brilabex.driving.core.common

import android.os.Build
import okhttp3.OkHttpClient

object Utils {

    /** Shared by every upload of the library; FleetApp adds its traffic counter to it. */
    val httpClient: OkHttpClient by lazy { OkHttpClient() }

    fun getDeviceName(): String =
        if (Build.MODEL.startsWith(Build.MANUFACTURER, ignoreCase = true)) Build.MODEL else "${Build.MANUFACTURER} ${Build.MODEL}"

    fun getUserAgent(): String = "BrilabexDriving (Android ${Build.VERSION.RELEASE}; ${getDeviceName()})"
}
