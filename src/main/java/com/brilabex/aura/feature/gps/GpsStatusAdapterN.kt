/*
 * Receives GNSS status callbacks on API 24 and later and relays them to a GpsStatusListener.
 * register passes a main-looper handler, so the callbacks run on the main thread. Each satellite
 * update is rebuilt as a SatelliteInfoArray, and the start event is forwarded unchanged.
 */
package com.brilabex.aura.feature.gps

import android.location.GnssStatus
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.annotation.RequiresApi

import com.brilabex.aura.clazz.SatelliteInfoArray

@RequiresApi(Build.VERSION_CODES.N)
class GpsStatusAdapterN(
    private val locationManager: LocationManager,
    private val listener: GpsStatusListener
) : GnssStatus.Callback(), GpsStatusAdapter {

    private val handler = Handler(Looper.getMainLooper())

    override fun onSatelliteStatusChanged(status: GnssStatus) {
        val satellites = SatelliteInfoArray()
        // Indexes run from 0 to satelliteCount minus one, so a status with no satellites still
        // delivers an empty array.
        for (i in 0 until status.satelliteCount) {
            satellites.add(status.toSatelliteInfo(i))
        }
        listener.onSatellites(satellites)
    }

    override fun onStarted() {
        listener.onGpsStarted()
    }

    override fun register() {
        locationManager.registerGnssStatusCallback(this, handler)
    }

    override fun unregister() {
        locationManager.unregisterGnssStatusCallback(this)
    }
}
