/*
 * Defines plain value types for reading trips and the interfaces that deliver them. A TripHeader
 * holds a trip's times, start and end reasons, locations and scores. A TripDetails joins a header
 * with the trip's events and motion segments. The Int extensions turn stored numbers into enums,
 * and a number out of range falls back to Unknown instead of throwing.
 */
package com.brilabex.driving.trips

import android.location.Location
import com.brilabex.driving.VehicleSettings
import java.util.Date

/** The trip's meta file. */
class TripHeader(
    val tripRecord: TripRecord,
    val version: Int,
    val uploadStatus: TripUploadStatus,
    val startTime: Date,
    val endTime: Date,
    val startType: TripStartReason,
    val endType: TripEndReason,
    val vehicleSettings: VehicleSettings,
    val startLocation: Location,
    val endLocation: Location,
    val maxLocation: Location,
    val minLocation: Location,
    val score: Int,
    val motionScore: Int,
    val drivingStyleScore: Int,
    val crawlingScore: Int
)

class TripDetails(val tripHeader: TripHeader, val events: List<com.brilabex.driving.data.TripEvent>, val segments: List<TripSegment>)

class TripSegment(
    val type: MotionType,
    val startTime: Date,
    val endTime: Date,
    val startSpeedKph: Float,
    val endSpeedKph: Float,
    val startMotion: Int,
    val endMotion: Int,
    val locations: Array<Location>
)

/** The trip's ".os" file: its upload status and its report directory. */
class TripPlatformData(val uploadStatus: TripUploadStatus, val reportDirPath: String)

enum class TripStartReason {
    Unknown,
    Automatic,
    Manual
}

enum class TripEndReason {
    Unknown,
    Automatic,
    Manual
}

internal fun Int.toMotionType(): MotionType = MotionType.fromInt(this)

/**
 * The number is the enum's position: 0 is Unknown, 1 is Automatic and 2 is Manual. A value such as
 * 3 or -1 gives Unknown.
 */
internal fun Int.toTripStartReason(): TripStartReason = TripStartReason.values().getOrElse(this) { TripStartReason.Unknown }

/**
 * Uses the same position rule as toTripStartReason, so the two enums must keep their constants in
 * the same order for shared numbers.
 */
internal fun Int.toTripEndReason(): TripEndReason = TripEndReason.values().getOrElse(this) { TripEndReason.Unknown }

interface TripDetailsCallback {
    fun onTripDetails(tripDetails: TripDetails?)
}

interface TripHeaderCallback {
    fun onTripHeader(tripHeader: TripHeader?)
}

interface TripHeadersCallback {
    fun onTripHeaders(tripHeaders: List<TripHeader>)
}

interface TripRecordsCallback {
    fun onTrips(trips: List<TripRecord>)
}
