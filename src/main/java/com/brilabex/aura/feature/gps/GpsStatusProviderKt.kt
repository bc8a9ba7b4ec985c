/*
 * Converts the satellite at one index of a GnssStatus into a SatelliteInfo. The used-in-fix flag
 * becomes 1 or 0 in the integer field.
 */
@file:JvmName("GpsStatusProviderKt")

package com.brilabex.aura.feature.gps

import android.location.GnssStatus
import android.os.Build

import androidx.annotation.RequiresApi

import com.brilabex.aura.clazz.SatelliteInfo

@RequiresApi(Build.VERSION_CODES.N)
internal fun GnssStatus.toSatelliteInfo(index: Int): SatelliteInfo = SatelliteInfo().apply {
    nPrn = getSvid(index)
    fAzimuth = getAzimuthDegrees(index)
    fElevation = getElevationDegrees(index)
    nInUse = if (usedInFix(index)) 1 else 0
}
