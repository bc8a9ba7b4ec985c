/*
 * Starts and stops two location sources that both feed the same LocationProvidersListener: the
 * Play services fused client, which reports each batch on the main thread, and the platform GPS
 * provider. Both ask for updates about once a second. A single stopLocationProvider call removes
 * the listener from the platform manager and the fused callback, ending both sources. Without a
 * listener, neither source starts.
 */
package com.brilabex.aura.feature.gps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority

/** Starts the fused provider (Play services) and the GPS provider, both reporting to the listener. */
class LocationProvidersManager(private val context: Context, private val listener: LocationProvidersListener?) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var fusedCallback: LocationCallback? = null

    /** callback(false) when Play services are missing or the fused provider cannot start. */
    @SuppressLint("MissingPermission")
    fun startFusedLocationProvider(activity: Activity, callback: (availableAndStarted: Boolean) -> Unit) {
        // The availability check comes before any location request, so a device without Play
        // services gets callback(false) and no request is made.
        if (listener == null || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            callback(false)
            return
        }
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // One result can carry several locations; each goes to the listener in list order,
                // so lastLocation ends up as the result's last one.
                result.locations.forEach { listener.onLocationChanged(it) }
            }
        }
        try {
            LocationServices.getFusedLocationProviderClient(activity)
                .requestLocationUpdates(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build(), locationCallback, Looper.getMainLooper())
                .addOnCompleteListener { callback(it.isSuccessful) }
            // The callback is kept so stopLocationProvider can remove exactly this one; it is
            // stored even if the request later fails.
            fusedCallback = locationCallback
        } catch (e: SecurityException) {
            callback(false)
        }
    }

    @SuppressLint("MissingPermission")
    fun startStandardLocationProvider() {
        val l = listener ?: return
        try {
            // A minimum interval of 1000 ms and a minimum distance of 0 m deliver a fix at most
            // once a second, whether or not the device moves.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, l, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // A missing permission or an absent GPS provider reaches the listener as a disabled
            // provider, so it also shows up in the location log.
            l.onProviderDisabled(LocationManager.GPS_PROVIDER)
        } catch (e: IllegalArgumentException) {
            l.onProviderDisabled(LocationManager.GPS_PROVIDER)
        }
    }

    fun stopLocationProvider() {
        listener?.let { locationManager.removeUpdates(it) }
        fusedCallback?.let { LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(it) }
        // Clearing the reference after removal lets a later start register a fresh callback.
        fusedCallback = null
    }
}
