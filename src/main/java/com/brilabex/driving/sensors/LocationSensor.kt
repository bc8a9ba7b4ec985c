package com.brilabex.driving.sensors

class LocationSensor {

    /** How precise the requested location updates are. */
    enum class LocationRequestType {
        None,
        HighAccuracy,
        BalancedPower
    }
}
