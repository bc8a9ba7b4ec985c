/*
 * Receives satellite lists and the moment GPS starts reporting.
 */
package com.brilabex.aura.feature.gps

import com.brilabex.aura.clazz.SatelliteInfoArray

interface GpsStatusListener {
    fun onSatellites(satellites: SatelliteInfoArray)
    fun onGpsStarted()
}
