/*
 * Wraps the system LocationManager to request GPS updates for a LocationService while holding a
 * partial wake lock. reqLocationUpdates creates the lock lazily, acquires it if it is not held,
 * then registers the listener. removeUpdates only unregisters the listener and leaves the lock to
 * cleanUp, which releases and forgets it.
 */
package cz.ralranor.wdfleet3d.sdk

import android.content.Context
import android.os.PowerManager
import cz.ralranor.wdfleet3d.services.LocationService

class LocationManager private constructor(private val realLocationManager: android.location.LocationManager) {
    private var wakeLock: PowerManager.WakeLock? = null

    fun removeUpdates(listener: LocationService) {
        realLocationManager.removeUpdates(listener)
    }

    fun reqLocationUpdates(minTime: Long, minDistance: Long, locationService: LocationService) {
        // The lock is created once per instance. If PowerManager is unavailable there is no lock,
        // but updates are still requested.
        wakeLock ?: run {
            val ctx = locationService.applicationContext
            (ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.apply {
                wakeLock = newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ctx.packageName + ":location")
            }
        }
        wakeLock?.apply {
            // The isHeld check stops repeated calls from stacking acquisitions on the
            // reference-counted lock.
            if (!isHeld) acquire()
        }
        realLocationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, minTime, minDistance.toFloat(), locationService)
    }

    fun cleanUp() {
        wakeLock?.let {
            if (it.isHeld) it.release()
        }
        // After this, the next reqLocationUpdates creates a fresh lock.
        wakeLock = null
    }

    companion object {
        /**
         * Because the constructor is private, this is the only way to obtain an instance.
         */
        fun getManager(context: Context): LocationManager {
            val systemLocationManager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            return LocationManager(systemLocationManager)
        }
    }
}
