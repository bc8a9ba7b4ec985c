package com.brilabex.driving.data

/** Kinds of driving events; code is the number the recorder writes for each. */
enum class TripEventType(val code: Int) {
    Unknown(0),
    Acceleration(1),
    Braking(2),
    Cornering(3),
    Distraction(4),
    Speeding(5),
    PotHole(8),
    HoleInData(9),
    CarCrash(10);

    companion object {
        @JvmStatic
        fun fromInt(code: Int): TripEventType = values().firstOrNull { it.code == code } ?: Unknown
    }
}
