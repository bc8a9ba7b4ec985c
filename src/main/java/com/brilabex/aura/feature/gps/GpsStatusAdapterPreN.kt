/*
 * Relays the older GpsStatus.Listener events to a GpsStatusListener below API 24. A start event is
 * forwarded directly. A satellite-status event makes it fetch the current status from
 * LocationManager, wrap each satellite in SatelliteInfo and pass the list on.
 */
package com.brilabex.aura.feature.gps

import android.annotation.SuppressLint
import android.location.GpsStatus
import android.location.LocationManager

import com.brilabex.aura.clazz.SatelliteInfo
import com.brilabex.aura.clazz.SatelliteInfoArray

class GpsStatusAdapterPreN(
    private val locationManager: LocationManager,
    private val listener: GpsStatusListener
) : GpsStatusAdapter, GpsStatus.Listener {

    @SuppressLint("MissingPermission")
    override fun onGpsStatusChanged(event: Int) {
        // Every other event type, such as stop or first fix, is ignored.
        when (event) {
            GpsStatus.GPS_EVENT_STARTED -> listener.onGpsStarted()
            GpsStatus.GPS_EVENT_SATELLITE_STATUS -> {
                // If getGpsStatus throws or returns null, the event is dropped and the listener
                // gets no satellites for it; passing null asks for a fresh GpsStatus object.
                val status = try {
                    locationManager.getGpsStatus(null)
                } catch (ignore: Exception) {
                    return
                } ?: return
                val satellites = SatelliteInfoArray()
                for (satellite in status.satellites) {
                    satellites.add(SatelliteInfo(satellite))
                }
                listener.onSatellites(satellites)
            }
        }
    }

    override fun register() {
        locationManager.addGpsStatusListener(this)
    }

    override fun unregister() {
        locationManager.removeGpsStatusListener(this)
    }
}
