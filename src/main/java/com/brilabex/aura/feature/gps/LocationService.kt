/*
 * Runs a background service that feeds location providers and orientation and accelerometer
 * sensors into one LocationProvidersListener, and releases them all in onDestroy. The companion
 * keeps the launched Intent in a static field, so further starts are ignored until stopService
 * clears it. onCreate builds the handler and listener and may start file logging. Only when a main
 * activity exists does it go on to start the fused and standard providers and the sensors. Each
 * time the standard provider is started, a closed-GPS broadcast is sent if the GPS provider is
 * disabled.
 */
package com.brilabex.aura.feature.gps

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Handler
import android.os.IBinder

import com.brilabex.aura.BrilabexMain
import com.brilabex.aura.settings.SettingsIni
import com.brilabex.aura.utils.Utils

class LocationService : Service() {

    private val locationManager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    private val sensorManager by lazy { getSystemService(Context.SENSOR_SERVICE) as SensorManager }

    private var handler: Handler? = null
    private var locationProvidersManager: LocationProvidersManager? = null
    private var locationListener: LocationProvidersListener? = null

    companion object {
        var intent: Intent? = null

        @JvmStatic
        fun startService(context: Context) {
            if (intent == null) {
                intent = Intent(context, LocationService::class.java)
                // startService returns null when the service cannot be started, so the field is
                // cleared to let a later call try again.
                if (context.startService(intent) == null) {
                    intent = null
                }
            }
        }

        @JvmStatic
        fun stopService(context: Context) {
            if (intent != null) {
                context.stopService(intent)
                intent = null
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        // This handler is bound to the looper of the thread running onCreate.
        handler = Handler()
        locationListener = LocationProvidersListener(locationManager, handler)

        startLogging()

        // Without an activity the service stays up with logging only: no providers and no sensors
        // are registered.
        val activity = BrilabexMain.getActivity() ?: return

        locationProvidersManager = LocationProvidersManager(this, locationListener).apply {
            // When the fused provider reports it is unavailable or not started, the callback
            // starts the standard provider.
            startFusedLocationProvider(activity) { availableAndStarted ->
                if (!availableAndStarted) {
                    this@LocationService.startStandardLocationProvider()
                }
            }
            startStandardLocationProvider()
        }

        sensorManager.run {
            @Suppress("DEPRECATION")
            registerListener(locationListener, getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL)
            registerListener(locationListener, getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onDestroy() {
        locationListener?.stopLogging()
        locationProvidersManager?.stopLocationProvider()
        sensorManager.unregisterListener(locationListener)
        locationProvidersManager = null
        locationListener = null
        handler = null
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    private fun startLogging() {
        // Logging needs both the extended-logging permission from Utils and the settings flag; if
        // there is no sandbox directory, nothing is logged.
        if (!Utils.isExtendedLoggingAllowed() || !SettingsIni.getInstance().locationProviderLogging) {
            return
        }

        Utils.getExternalSandboxDir(this)?.let { dir ->
            locationListener?.startLogging("${dir.absolutePath}/locationLogs")
        }
    }

    private fun startStandardLocationProvider() {
        locationProvidersManager?.startStandardLocationProvider()
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            sendBroadcast(Intent("com.brilabex.intent.action.closedGps"))
        }
    }
}
