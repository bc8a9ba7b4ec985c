/*
 * Converts DrivingConfig values into Driving SDK configuration, vehicle settings and user type,
 * and maps SDK trip event types back to integer codes. LowDrivingFeature uses these to build the
 * SDK initializer, to update configuration and to report events to BrilabexMain. The JvmName
 * exposes them to Java as static methods of LowDrivingFeatureKt.
 */
@file:JvmName("LowDrivingFeatureKt")

package com.brilabex.aura.feature.driving

import com.brilabex.aura.clazz.DrivingConfig
import com.brilabex.driving.Configuration
import com.brilabex.driving.FuelType
import com.brilabex.driving.UserType
import com.brilabex.driving.VehicleSettings
import com.brilabex.driving.VehicleType
import com.brilabex.driving.data.TripEventType

private const val MIN_SDK_VERSION = 21

internal fun DrivingConfig.getUserType(): UserType = if (userIdIsDeviceId) UserType.Device else UserType.User

/**
 * Mobile-data and roaming upload flags come from the config, while geofences are disabled in every
 * case.
 */
internal fun DrivingConfig.toConfiguration(): Configuration = Configuration.Builder()
	.sendOnMobileData(sendDataOnMobile)
	.sendInRoaming(sendDataInRoaming)
	.disableGeofences(true).build()

/**
 * Codes 1 to 6 select a fuel type. Any other value, such as 0, a negative number or 7, gives
 * NotSet.
 */
private fun Int.toFuelType(): FuelType = when (this) {
	1 -> FuelType.Diesel
	2 -> FuelType.Unleaded
	3 -> FuelType.SuperUnleaded
	4 -> FuelType.LPG
	5 -> FuelType.CNG
	6 -> FuelType.BioEthanol
	else -> FuelType.NotSet
}

/**
 * Codes 1 to 5 select a vehicle type. Every other value, for example 6, gives NotSet.
 */
private fun Int.toVehicleType(): VehicleType = when (this) {
	1 -> VehicleType.Car
	2 -> VehicleType.Truck
	3 -> VehicleType.Van
	4 -> VehicleType.Camper
	5 -> VehicleType.RV_Bus
	else -> VehicleType.NotSet
}

internal fun DrivingConfig.toVehicleSettings(): VehicleSettings = VehicleSettings.Builder()
	.vehicleType(vehicleType.toVehicleType())
	.fuelType(fuelType.toFuelType())
	.axles(vehicleAxles)
	.hazmat(vehicleHazmat)
	.lengthMm(vehicleLengthMm)
	.maxSpeedKph(vehicleMaxSpeedKph)
	.trailers(vehicleTrailers)
	.weightKg(vehicleWeightKg)
	.build()

/**
 * The codes do not follow declaration order: Speeding is 5 and Distraction is 4. Every unlisted
 * type collapses to 0, so unknown events cannot be told apart.
 */
internal fun TripEventType.toInt(): Int = when(this) {
	TripEventType.Speeding -> 5
	TripEventType.Acceleration -> 1
	TripEventType.Braking -> 2
	TripEventType.Cornering -> 3
	TripEventType.PotHole -> 8
	TripEventType.HoleInData -> 9
	TripEventType.CarCrash -> 10
	TripEventType.Distraction -> 4
	else -> 0
}
