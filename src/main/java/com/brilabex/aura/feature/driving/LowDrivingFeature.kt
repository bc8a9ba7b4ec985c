package com.brilabex.aura.feature.driving

import android.content.Context
import android.os.Handler
import android.util.Log
import com.brilabex.aura.BrilabexMain
import com.brilabex.aura.clazz.DrivingConfig
import com.brilabex.driving.Driving
import com.brilabex.driving.data.TripEvent
import com.brilabex.driving.licensing.BrilabexLicense

/**
 * Receives Driving trip events and forwards them to BrilabexMain on the handler thread.
 */
class LowDrivingFeature private constructor(private val context: Context,
		private val handler: Handler) : Driving.EventListener {

	companion object {
		const val TAG = "LowDrivingFeature"

		/**
		 * Creates new instance of [LowDrivingFeature].
		 *
		 * @param context Context to be used.
		 * @param handler Handler on which initialization and event callbacks are run.
		 */
		@JvmStatic
		fun createInstance(context: Context, handler: Handler): LowDrivingFeature = LowDrivingFeature(context, handler)
	}

	/**
	 * The result is a bit mask: 1 means accelerometer missing, 2 means gyroscope missing, 3 means
	 * both, and 0 means neither.
	 */
	private fun processCompatibilityResult(res: Driving.CompatibilityResult): Int {
		if (!res.isCompatible) {
			Log.e(TAG, "Driving feature is not compatible with this device. Reason: ")
		}
		var errCode: Int = 0
		if (res.isAccelerometerMissing) {
			Log.e(TAG, "- accelerometer is missing")
			errCode += 1
		}
		if (res.isGyroscopeMissing) {
			Log.e(TAG, "- gyroscope is missing")
			errCode += 2
		}
		return errCode
	}

	/**
	 * Called to check if current device is compatible with Brilabex Driving feature.
	 */
	fun checkCompatibility(): Boolean {
		// checkMinSdkVersion always returns true, so this never exits early.
		if (!checkMinSdkVersion()) {
			return false
		}
		val rslt = Driving.checkCompatibility(context)
		processCompatibilityResult(rslt)

		return rslt.isCompatible
	}

	/**
	 * Called to disable trip detection and deinitialize Driving.
	 */
	fun deinit() {
		// A no-op before init or after deinit. Trip detection is disabled before the SDK is torn
		// down.
		with(Driving) {
			if (isInitialized) {
				instance.disableTripDetection()
				deinitialize()
			}
		}
	}

	/**
	 * Called to end ongoing trip.
	 */
	fun endTrip() {
		with(Driving) {
			if (isInitialized) {
				instance.endTrip()
			}
		}
	}

	fun requestStatistics() {
	}

	/**
	 * Called to initialize Driving SDK. Trip detection is enabled once the SDK is initialized.
	 *
	 * @param drivingConfig Driving configuration.
	 * @param userId User ID.
	 * @param clientId Client ID.
	 * @param license License key.
	 */
	fun init(drivingConfig: DrivingConfig, userId: String, clientId: String, license: String) {
		if (!checkMinSdkVersion()) {
			return
		}

		// Built on the caller's thread; only Driving.initialize runs on the handler.
		val initializer = Driving.Initializer(context = context.applicationContext,
								clientId = clientId,
								userId = userId,
								licenseKey = BrilabexLicense.KeyString(license),
								userType = drivingConfig.getUserType(),
								notificationProvider = DrivingNotificationProvider(context),
								drivingConfiguration = drivingConfig.toConfiguration(),
								vehicleSettings = drivingConfig.toVehicleSettings(),
								isoCountryCode = drivingConfig.getCountryIso())

		// Initialization completes asynchronously. Until then, startTrip, endTrip and updateConfig
		// are skipped by their isInitialized checks.
		handler.post {
			when (val initState: Driving.InitState = Driving.initialize(initializer)) {
				is Driving.InitState.Initialized -> {
					val driving = Driving.instance
					driving.enableTripDetection()
					// The listener is added only on success, so a failed init yields no event
					// callbacks.
					driving.addEventListener(this)
				}
				is Driving.InitState.IncompatibleHardware -> Log.d(TAG, "Driving initialization failed: Hardware not compatible")
				is Driving.InitState.InvalidLicense -> Log.d(TAG, "Driving initialization failed: Invalid license (${initState.error})")
				Driving.InitState.Uninitialized -> TODO()
				else -> Log.d(TAG, "Driving initialization failed: Other error ($initState)")
			}
		}
	}

	/**
	 * Called to start ongoing trip.
	 */
	fun startTrip() {
		with(Driving) {
			if (isInitialized) {
				instance.startTrip()
			}
		}
	}

	/**
	 * Called when Driving configuration is changed
	 */
	fun updateConfig(drivingConfig: DrivingConfig) {
		with(Driving) {
			if (isInitialized) {
				with(instance) {
					setConfiguration(drivingConfig.toConfiguration())
					setVehicleSettings(drivingConfig.toVehicleSettings())
				}
			}
		}
	}

	override fun onEventStarted(event: TripEvent) {
		handler.post {
			// BrilabexMain may no longer exist by the time the posted block runs.
			if (BrilabexMain.exists()) {
				BrilabexMain.getInstance().OnDrivingEventStarted(event.eventType.toInt())
			}
		}
	}

	private fun checkMinSdkVersion(): Boolean = true
}
