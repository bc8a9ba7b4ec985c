package com.brilabex.aura.feature.gps

import android.location.LocationManager
import android.os.Build

/**
 * Picks the adapter once, when constructed: the GNSS callback adapter on API 24 and above, the
 * GpsStatus listener adapter below it. Register and unregister calls go straight through to it.
 */
class GpsStatusProvider(locationManager: LocationManager, listener: GpsStatusListener) {

    private val adapter: GpsStatusAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) GpsStatusAdapterN(locationManager, listener) else GpsStatusAdapterPreN(locationManager, listener)

    fun registerGpsStatusCallback() {
        adapter.register()
    }

    fun unregisterGpsStatusCallback() {
        adapter.unregister()
    }
}
