package com.brilabex.driving

enum class VehicleType {
    NotSet,
    Car,
    Truck,
    Van,
    Camper,
    RV_Bus;

    companion object {
        /** The stored number is the position in this list; unknown numbers are NotSet. */
        @JvmStatic
        fun fromInt(value: Int): VehicleType = values().getOrElse(value) { NotSet }
    }
}
