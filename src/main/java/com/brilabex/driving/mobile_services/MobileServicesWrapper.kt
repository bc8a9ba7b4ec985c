/*
 * Wraps Google Play services location features: a GoogleApiClient whose connection events are
 * passed on to the given ApiConnectionListener, fused location updates in two preset modes, rings
 * of exit geofences around one point, and activity recognition for entering a vehicle. Each
 * request delivers its results through a PendingIntent, and the companion helpers decode those
 * intents back into locations, geofence exit positions, vehicle-entry flags and
 * MotionActivityResult values. Callers start the connection with connect(), and stop updates by
 * passing the same PendingIntent they started them with to the matching remove or stop call.
 */
package com.brilabex.driving.mobile_services

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle

import androidx.annotation.RequiresPermission

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.Task
import com.brilabex.driving.core.common.Logger
import com.brilabex.driving.core.common.millisToSec
import com.brilabex.driving.sensors.LocationSensor

class MobileServicesWrapper(context: Context, val connectionListener: ApiConnectionListener) {

    /**
     * Forwards each connection callback of googleApiClient to connectionListener and logs it; it
     * is an inner class so it can reach the outer listener.
     */
    inner class GoogleApiListener : GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {

        override fun onConnected(bundle: Bundle?) {
            connectionListener.onConnected()
            Logger.logD("Google API connected")
        }

        override fun onConnectionSuspended(cause: Int) {
            connectionListener.onConnectionSuspended()
            Logger.logD("Google API suspended")
        }

        override fun onConnectionFailed(connectionResult: ConnectionResult) {
            connectionListener.onConnectionFailed()
            Logger.logW("Google API connection failed")
        }
    }

    private val googleApiListener = GoogleApiListener()

    /**
     * Built once with only LocationServices.API; building does not connect, so the client stays
     * disconnected until connect() is called.
     */
    private var googleApiClient: GoogleApiClient = GoogleApiClient.Builder(context).apply {
        addApi(LocationServices.API)
        addConnectionCallbacks(googleApiListener)
        addOnConnectionFailedListener(googleApiListener)
    }.build()

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)

    /**
     * High accuracy mode asks for a fix about every second; no fastest interval or displacement
     * filter is set here, so the library defaults apply.
     */
    private val locationRequestHighAccuracy = LocationRequest().apply {
        interval = 1000 // 1 second
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Balanced mode nominally updates every 10 s, accepts updates as often as every 2 s when they
     * are available anyway, and drops fixes until the device has moved 5 m.
     */
    private val locationRequestBalancedPower = LocationRequest().apply {
        interval = 10_000 // 10 seconds
        fastestInterval = 2000 // 2 seconds
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        smallestDisplacement = 5f // 5 meters
    }

    companion object {
        const val PACKAGE_NAME = "com.google.android.gms"

        /**
         * Any status other than SUCCESS, such as missing, disabled or outdated Play services,
         * yields false.
         */
        fun isAvailable(context: Context): Boolean =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        fun hasRequiredPermissions(context: Context): Boolean = true

        /**
         * Registers a single transition, entering IN_VEHICLE, delivered to
         * transitionPendingIntent. Periodic activity updates every detectionIntervalMillis go to
         * recognitionPendingIntent.
         */
        fun startVehicleActivityRecognition(context: Context, transitionPendingIntent: PendingIntent,
                                            recognitionPendingIntent: PendingIntent, detectionIntervalMillis: Long) {
            val transition = ActivityTransition.Builder()
                    .setActivityType(DetectedActivity.IN_VEHICLE)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                    .build()

            val transitions = listOf(transition)
            val request = ActivityTransitionRequest(transitions)

            ActivityRecognition.getClient(context).run {
                requestActivityTransitionUpdates(request, transitionPendingIntent)
                requestActivityUpdates(detectionIntervalMillis, recognitionPendingIntent)
            }
        }

        /**
         * Each PendingIntent is cancelled right after its removal call returns, without waiting
         * for the removal task; a cancelled intent cannot be reused, so starting again needs new
         * intents.
         */
        fun stopActivityRecognition(context: Context,
                                    transitionPendingIntent: PendingIntent,
                                    recognitionPendingIntent: PendingIntent) {
            ActivityRecognition.getClient(context).run {
                removeActivityTransitionUpdates(transitionPendingIntent).also { transitionPendingIntent.cancel() }
                removeActivityUpdates(recognitionPendingIntent).also { recognitionPendingIntent.cancel() }
            }
        }

        /**
         * An intent without a transition result, a null extraction or an empty event list all give
         * false.
         */
        fun isActivityInVehicleEnteredResult(intent: Intent): Boolean =
                ActivityTransitionResult.hasResult(intent) &&
                        ActivityTransitionResult.extractResult(intent)?.transitionEvents?.let { events ->
                            if (events.isNotEmpty()) {
                                // Only the last event in the batch decides: [enter vehicle, exit
                                // vehicle] gives false, while [exit vehicle, enter vehicle] gives
                                // true.
                                events.last().run { activityType == DetectedActivity.IN_VEHICLE && transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER }
                            } else false
                        } ?: false

        /**
         * Returns null when the intent has no recognition result or extraction yields null;
         * otherwise it takes the result time through millisToSec and reads one confidence per
         * activity type.
         */
        fun getMotionActivityResult(intent: Intent): MotionActivityResult? =
                if (ActivityRecognitionResult.hasResult(intent)) {
                    ActivityRecognitionResult.extractResult(intent)?.let { extractedResult ->
                        MotionActivityResult(
                                extractedResult.time.millisToSec(),
                                extractedResult.getActivityConfidence(DetectedActivity.IN_VEHICLE),
                                extractedResult.getActivityConfidence(DetectedActivity.ON_BICYCLE),
                                extractedResult.getActivityConfidence(DetectedActivity.ON_FOOT),
                                extractedResult.getActivityConfidence(DetectedActivity.RUNNING),
                                extractedResult.getActivityConfidence(DetectedActivity.STILL),
                                extractedResult.getActivityConfidence(DetectedActivity.TILTING),
                                extractedResult.getActivityConfidence(DetectedActivity.WALKING),
                                extractedResult.getActivityConfidence(DetectedActivity.UNKNOWN))
                    }
                } else null

        /**
         * Only an error-free exit transition yields its triggering location. A missing event, an
         * error (logged with its code) or any other transition type returns null.
         */
        fun getGeofenceExitLocation(intent: Intent): Location? {
            val geofencingEvent = GeofencingEvent.fromIntent(intent)
            if (geofencingEvent == null) {
                return null
            } else if (geofencingEvent.hasError() || geofencingEvent.geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
                if (geofencingEvent.hasError()) {
                    Logger.logW("GEOFENCE -> error: ${geofencingEvent.errorCode}")
                }
                return null
            } else {
                return geofencingEvent.triggeringLocation
            }
        }

        /**
         * Returns null both when the intent carries no location result and when extraction fails;
         * any exception while reading the intent is caught and also gives null, and only the
         * failed extraction is logged.
         */
        fun getLocations(intent: Intent): List<Location>? {
            var locations: List<Location>? = null
            try {
                if (LocationResult.hasResult(intent)) {
                    locations = LocationResult.extractResult(intent)?.locations
                    if (locations == null) {
                        Logger.logE("Failed to extract locations from intent.")
                    }
                }
            } catch (e: Exception) {}
            return locations
        }
    }

    /**
     * Adds eight concentric exit geofences around location in one request. resultCallback receives
     * true when the request succeeds and false, after logging, when it fails.
     */
    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun createGeofences(location: Location, pendingIntent: PendingIntent, resultCallback: (success: Boolean) -> Unit) {
        // One counter runs across both loops so every fence gets a distinct ID; a geofence added
        // with an existing request ID replaces the old one.
        var requestId = 0

        // With an exit initial trigger, a fence the device is already outside of fires as soon as
        // it is added.
        val builder = GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)

        // distances in meters
        val startDistance = 100f // meters
        val step = 50f // meters
        val count = 5

        // First group: i from 0 to 4 gives radii 100 + i * 50, that is 100, 150, 200, 250 and 300
        // m, with IDs 0 to 4.
        for (i in 0 until count) {
            builder.addGeofence(createSingleGeofence(location, startDistance + i * step, requestId++))
        }

        val startDistanceSecondGroup = 500f // meters
        val stepSecondGroup = 1000f // meters
        val countSecondGroup = 3

        // the second group continues the index of the first one
        for (i in count until count + countSecondGroup) {
            // The radii are 500, 1500 and 2500 m, with IDs 5 to 7.
            builder.addGeofence(createSingleGeofence(location, startDistanceSecondGroup + (i - count) * stepSecondGroup, requestId++))
        }

        // If the client returns no task, no listener is attached and resultCallback is never
        // invoked.
        geofencingClient.addGeofences(builder.build(), pendingIntent)?.let { request ->
            request.addOnSuccessListener {
                resultCallback.invoke(true)
            }
            request.addOnFailureListener {
                Logger.logD("GEOFENCE -> adding failed! Error: ${it.message ?: "<empty>"}")
                resultCallback.invoke(false)
            }
        }
    }

    /**
     * Removes every fence registered with this PendingIntent; only a failure is logged, and
     * success is not reported.
     */
    fun removeGeofences(pendingIntent: PendingIntent) {
        geofencingClient.removeGeofences(pendingIntent)?.addOnFailureListener {
            Logger.logD("Removing geofence failed! Reason: ${it.message ?: "<empty>"}")
        }
    }

    /**
     * Each fence is a circle of the given radius around the base latitude and longitude that never
     * expires and reports only exits; ID 3, for example, becomes "DriverBehaviour.Geofence.3".
     */
    private fun createSingleGeofence(baseLocation: Location, radius: Float, requestId: Int): Geofence =
            Geofence.Builder()
                    .setRequestId("DriverBehaviour.Geofence.$requestId")
                    .setCircularRegion(baseLocation.latitude, baseLocation.longitude, radius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build()

    /**
     * The callback fires only with a non-null location. If no location is cached, nothing happens;
     * if the task failed, reading task.result throws and the error is only logged.
     */
    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun getLastLocation(resultCallback: (Location) -> Unit) {
        fusedLocationClient.lastLocation.addOnCompleteListener { task ->
            try {
                val location: Location? = task.result
                if (location != null) {
                    resultCallback.invoke(location)
                }
            } catch (e: Exception) {
                Logger.logE("Failed to get last location: ${e.message}")
            }
        }
    }

    /**
     * Checks the device settings against both request modes at once. On a resolvable failure it
     * opens the system dialog with request code 1097, which comes back to the activity's result
     * handling. The callback still gets false at once, so the dialog's outcome must be handled
     * there.
     */
    fun checkLocationSettings(activity: Activity, resultCallback: (success: Boolean) -> Unit) {
        LocationSettingsRequest.Builder()
                .also { builder ->
                    for (request in arrayOf(locationRequestHighAccuracy, locationRequestBalancedPower)) {
                        builder.addLocationRequest(request)
                    }
                }
                .setAlwaysShow(true)
                .build()
                .let { request ->
                    LocationServices.getSettingsClient(activity).checkLocationSettings(request)
                }
                .run {
                    addOnSuccessListener {
                        resultCallback.invoke(true)
                    }
                    addOnFailureListener { e ->
                        if (e is ResolvableApiException) {
                            e.startResolutionForResult(activity, 1097)
                        }
                        resultCallback.invoke(false)
                    }
                }
    }

    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestLocationUpdates(type: LocationSensor.LocationRequestType, pendingIntent: PendingIntent) {
        // None returns early and leaves any updates already registered for pendingIntent running.
        val request = when (type) {
            LocationSensor.LocationRequestType.None -> return
            LocationSensor.LocationRequestType.HighAccuracy -> locationRequestHighAccuracy
            LocationSensor.LocationRequestType.BalancedPower -> locationRequestBalancedPower
        }

        // remove existing updates before requesting new ones
        fusedLocationClient.removeLocationUpdates(pendingIntent)
        fusedLocationClient.requestLocationUpdates(request, pendingIntent)
    }

    /**
     * Returns the Task so a caller can wait until the removal has finished.
     */
    fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void> =
            fusedLocationClient.removeLocationUpdates(pendingIntent)

    /**
     * Reflects only googleApiClient; the fused, geofencing and settings calls here use their own
     * clients, which do not depend on this connection.
     */
    fun isConnected(): Boolean =
            googleApiClient.isConnected

    /**
     * Connecting is asynchronous; the outcome arrives later through GoogleApiListener.
     */
    fun connect() {
        googleApiClient.connect()
    }

    fun disconnect() {
        googleApiClient.disconnect()
    }
}
