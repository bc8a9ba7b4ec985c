// Stand-in for the maker's driving (telematics) library engine (not served): trip detection needs its native
// recorder and a licence, so initialisation refuses every licence key (InvalidLicense) and no trip is recorded.
// Compatibility is checked for real against the device's sensors.
package com.brilabex.driving

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.brilabex.driving.data.TripEvent
import com.brilabex.driving.licensing.BrilabexLicense

class Driving private constructor() {

    interface EventListener {
        fun onEventStarted(event: TripEvent)
        fun onEventEnded(event: TripEvent) {}
    }

    /** Builds the notification the library shows while it records a trip. */
    interface NotificationProvider

    class CompatibilityResult(val isCompatible: Boolean, val isAccelerometerMissing: Boolean, val isGyroscopeMissing: Boolean)

    class Initializer(
        val context: Context,
        val clientId: String,
        val userId: String,
        val licenseKey: BrilabexLicense,
        val userType: UserType,
        val notificationProvider: NotificationProvider,
        val drivingConfiguration: Configuration,
        val vehicleSettings: VehicleSettings,
        val isoCountryCode: String?
    )

    sealed class InitState {
        object Initialized : InitState()
        object IncompatibleHardware : InitState()
        class InvalidLicense(val error: Any) : InitState()
        object Uninitialized : InitState()
    }

    private val listeners = mutableListOf<EventListener>()

    fun enableTripDetection() {}
    fun disableTripDetection() {}
    fun startTrip() {}
    fun endTrip() {}
    fun addEventListener(listener: EventListener) {
        listeners.add(listener)
    }
    fun setConfiguration(configuration: Configuration) {}
    fun setVehicleSettings(vehicleSettings: VehicleSettings) {}
    fun onTripUploaded(result: UploadTripResult) {}

    companion object {
        private var sInstance: Driving? = null

        val isInitialized: Boolean
            get() = sInstance != null

        val instance: Driving
            get() = sInstance ?: throw IllegalStateException("Driving is not initialized")

        fun getNullableInstance(): Driving? = sInstance

        fun isTestModeEnabled(): Boolean = false

        fun checkCompatibility(context: Context): CompatibilityResult {
            val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null
            val gyroscope = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null
            return CompatibilityResult(!accelerometer, accelerometer, gyroscope)
        }

        /** The stand-in cannot verify a licence, so no key passes. */
        fun initialize(initializer: Initializer): InitState {
            if (!checkCompatibility(initializer.context).isCompatible) {
                return InitState.IncompatibleHardware
            }
            return InitState.InvalidLicense("licence cannot be verified")
        }

        fun deinitialize() {
            sInstance = null
        }
    }
}
