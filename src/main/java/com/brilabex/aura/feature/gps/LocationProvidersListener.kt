/*
 * Acts as the single sink for fused and GPS locations and for sensor events. It remembers the
 * latest location and, while a log writer is open, appends one semicolon-separated line per event.
 * startLogging opens a new file named with the current time and stopLogging closes it. Outside
 * that window, locations are still kept in lastLocation, while the other events are dropped.
 */
package com.brilabex.aura.feature.gps

import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.Sensor
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import java.io.File
import java.io.FileWriter

/** Receives locations and sensor values; while logging, writes one line per value into the log folder. */
class LocationProvidersListener(private val locationManager: LocationManager, private val handler: Handler?) : SensorEventListener, LocationListener {

    private var writer: FileWriter? = null

    var lastLocation: Location? = null
        private set

    fun startLogging(path: String) {
        val dir = File(path)
        dir.mkdirs()
        writer = FileWriter(File(dir, "location_${System.currentTimeMillis()}.log"))
    }

    fun stopLogging() {
        writer?.close()
        writer = null
    }

    private fun log(line: String) {
        writer?.apply {
            write(line)
            write("\n")
            // A flush after every line keeps the file complete up to the last event if the process
            // dies.
            flush()
        }
    }

    override fun onLocationChanged(location: Location) {
        lastLocation = location
        // The fields are time in ms, provider, latitude, longitude, accuracy in metres and speed
        // in m/s, so a GPS fix reads like <time>;gps;50.1;14.4;5.0;12.3.
        log("${location.time};${location.provider};${location.latitude};${location.longitude};${location.accuracy};${location.speed}")
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {
        log("enabled;$provider")
    }

    override fun onProviderDisabled(provider: String) {
        log("disabled;$provider")
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Sensor lines hold the event's nanosecond timestamp, the numeric sensor type, then every
        // value, so an accelerometer event gives three value columns.
        log("${event.timestamp};${event.sensor.type};${event.values.joinToString(";")}")
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
