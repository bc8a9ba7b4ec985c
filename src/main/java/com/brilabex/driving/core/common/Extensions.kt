package com.brilabex.driving.core.common

import android.content.Context
import androidx.work.NetworkType
import com.brilabex.driving.Configuration
import com.brilabex.driving.UserType
import java.io.File

internal val Context.appVersion: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

internal fun File.deleteDir() {
    deleteRecursively()
}

/** Value of the user-type header. */
internal fun headerString(userType: UserType?): String = when (userType) {
    UserType.Device -> "device"
    UserType.User -> "user"
    null -> "device"
}

internal fun Long.millisToSec(): Double = this / 1000.0

/** Metres per second to whole km/h. */
internal fun Int.mpsToKph(): Int = Math.round(this * 3.6).toInt()

/** Uploads wait for a network the configuration allows. */
internal val Configuration.workManagerNetworkType: NetworkType
    get() = if (sendOnMobileData) {
        if (sendInRoaming) NetworkType.CONNECTED else NetworkType.NOT_ROAMING
    } else NetworkType.UNMETERED
