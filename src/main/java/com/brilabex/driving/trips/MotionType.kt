package com.brilabex.driving.trips

/**
 * Specifies the user's current motion.
 */
enum class MotionType {
    /**
     * The state is currently not defined.
     */
    Unknown,
    /**
     * The user is stationary.
     */
    Stationary,
    /**
     * The user is walking.
     */
    Walking,
    /**
     * The user is driving in a vehicle.
     */
    Driving,
    /**
     * The user is cycling on a bicycle.
     */
    Cycling,
    /**
     * The user is flying.
     */
    Flying,
    /**
     * The user is aboard a ferry.
     */
    Ferry;

    companion object {
        /**
         * Maps the stored integer code; 0 and any unrecognized code become Unknown instead of
         * throwing, so new codes in the data do not break parsing.
         */
        @JvmStatic
        fun fromInt(value: Int): MotionType =
                when(value) {
                    1 -> Stationary
                    2 -> Walking
                    3 -> Driving
                    4 -> Cycling
                    5 -> Flying
                    6 -> Ferry
                    else -> Unknown
                }
    }
}
