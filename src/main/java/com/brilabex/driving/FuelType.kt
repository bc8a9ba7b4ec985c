package com.brilabex.driving

enum class FuelType {
    NotSet,
    Diesel,
    Unleaded,
    SuperUnleaded,
    LPG,
    CNG,
    BioEthanol;

    companion object {
        /** The stored number is the position in this list; unknown numbers are NotSet. */
        @JvmStatic
        fun fromInt(value: Int): FuelType = values().getOrElse(value) { NotSet }
    }
}
