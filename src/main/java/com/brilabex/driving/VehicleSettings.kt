/*
 * Describes the vehicle for the driving library and is built through a Builder. Its defaults are
 * NotSet types, zero sizes and counts, no hazmat and no vehicle id. Each setter returns the
 * Builder, so calls chain, and build can be called any number of times.
 */
package com.brilabex.driving

class VehicleSettings private constructor(
    val vehicleType: VehicleType,
    val fuelType: FuelType,
    val axles: Int,
    val hazmat: Boolean,
    val lengthMm: Int,
    val maxSpeedKph: Int,
    val trailers: Int,
    val weightKg: Int,
    val vehicleId: String?
) {

    class Builder {
        private var vehicleType = VehicleType.NotSet
        private var fuelType = FuelType.NotSet
        private var axles = 0
        private var hazmat = false
        private var lengthMm = 0
        private var maxSpeedKph = 0
        private var trailers = 0
        private var weightKg = 0
        /**
         * Stays null unless vehicleId is called; that setter accepts only non-null strings.
         */
        private var vehicleId: String? = null

        fun vehicleType(value: VehicleType) = apply { vehicleType = value }
        fun fuelType(value: FuelType) = apply { fuelType = value }
        fun axles(value: Int) = apply { axles = value }
        fun hazmat(value: Boolean) = apply { hazmat = value }
        fun lengthMm(value: Int) = apply { lengthMm = value }
        fun maxSpeedKph(value: Int) = apply { maxSpeedKph = value }
        fun trailers(value: Int) = apply { trailers = value }
        fun weightKg(value: Int) = apply { weightKg = value }
        fun vehicleId(value: String) = apply { vehicleId = value }

        fun build() = VehicleSettings(vehicleType, fuelType, axles, hazmat, lengthMm, maxSpeedKph, trailers, weightKg, vehicleId)
    }
}
