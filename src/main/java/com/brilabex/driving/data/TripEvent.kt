/*
 * Holds one recorded driving event: its time, place, speeds and vehicle readings. The raw type
 * number is kept as recorded. eventType maps it to a TripEventType, and numbers with no entry
 * become Unknown.
 */
package com.brilabex.driving.data

import android.location.Location
import java.util.Date

/** One driving event of a trip as the recorder wrote it. */
class TripEvent(
    val id: Int,
    val time: Date,
    val type: Int,
    val location: Location,
    val minSpeedKph: Double,
    val maxSpeedKph: Double,
    val rpm: Double,
    val tpmsMin: Double,
    val fuelLevel: Double,
    val normalForce: Double,
    val severity: Double,
    val avgSpeedKph: Double,
    val extra: DoubleArray,
    val coolantTemp: Double,
    val isUserConfirmed: Boolean,
    val isTruckMoving: Boolean,
    val isDismissed: Boolean
) {
    val eventType: TripEventType
        get() = TripEventType.fromInt(type)
}
