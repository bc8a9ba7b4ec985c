package com.brilabex.driving.trips

import android.location.Location
import android.os.Build
import com.google.common.io.LittleEndianDataInputStream
import com.google.common.io.LittleEndianDataOutputStream
import com.brilabex.driving.FuelType
import com.brilabex.driving.VehicleSettings
import com.brilabex.driving.VehicleType
import com.brilabex.driving.core.common.FileUtils
import com.brilabex.driving.core.common.Logger
import com.brilabex.driving.core.common.mpsToKph
import com.brilabex.driving.data.TripEvent
import java.io.File
import java.util.Date

private const val EXT_EVENT = "events"
private const val EXT_SEGMENT = "segment"
private const val EXT_ALTI = "alti"
private const val EXT_MA = "ma"
private const val EXT_MOTION = "motion"
private const val EXT_ACC = "acc"
private const val EXT_GYRO = "gyro"
private const val EXT_GPS = "gps"
private const val EXT_META = "meta"
private const val EXT_PEDO = "pedo"
private const val EXT_OS = "os"

internal fun TripRecord.getFileWithExt(extension: String): File = FileUtils.getFile(dir, fileName, extension)

/**
 * Each char is a two-byte little-endian UTF-16 unit, so count is in chars, not bytes: 5 chars read
 * 10 bytes.
 */
private fun LittleEndianDataInputStream.readChars(count: Int): String {
    val chars = CharArray(count)
    for (i in 0 until count) {
        chars[i] = readChar()
    }
    return String(chars)
}

/**
 * An int length prefix followed by that many chars; writeTripUploadStatus writes trip IDs in the
 * same layout.
 */
internal fun LittleEndianDataInputStream.readString() = readChars(readInt())
/**
 * Stored as seconds since the epoch in a double; 1.5 becomes 1500 ms.
 */
internal fun LittleEndianDataInputStream.readDate() = Date((readDouble() * 1000.0 ).toLong())
private fun LittleEndianDataInputStream.readDoubleAsFloat(): Float {
    val double = readDouble()
    // NaN passes through; values outside the Float range are clamped rather than turned into
    // infinity.
    if (double.isNaN()) return Float.NaN
    if (double < Float.MIN_VALUE.toDouble()) return Float.MIN_VALUE
    if (double > Float.MAX_VALUE.toDouble()) return Float.MAX_VALUE
    return double.toFloat()
}
private fun LittleEndianDataInputStream.readEventLocation() = Location("").apply {
    latitude = readDouble()
    longitude = readDouble()
}

internal fun LittleEndianDataInputStream.readLocation() = Location("").apply {
    // Fields must be read in exactly this order and count, eight bytes each; time is a double
    // truncated to a long.
    time = readDouble().toLong()
    latitude = readDouble()
    longitude = readDouble()
    speed = readDoubleAsFloat()
    bearing = readDoubleAsFloat()
    accuracy = readDoubleAsFloat()

    // Vertical accuracy is always present in the stream; below API 26 it is read and discarded so
    // altitude stays aligned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        verticalAccuracyMeters = readDoubleAsFloat()
    } else {
        readDouble()
    }

    altitude = readDouble()
}

/**
 * Fields that the record does not hold are filled with 0.0, an empty array and false.
 */
internal fun LittleEndianDataInputStream.readTripEvent(id: Int): TripEvent {
    val time = readDate()
    val type = readInt()
    val location = readEventLocation()
    val coolantTemp = readDouble()
    val avgSpeedKph = readDouble()
    val rpm = readDouble()
    val tpmsMin = readDouble()
    val minSpeedKph = readDouble()
    val maxSpeedKph = readDouble()
    val normalForce = readDouble()
    val fuelLevel = readDouble()
    val isTruckMoving = readBoolean()
    // Skip the trailing samples, three doubles each
    skipBytes(readInt() * 3 * 8)
    return TripEvent(
            id,
            time,
            type,
            location,
            minSpeedKph,
            maxSpeedKph,
            rpm,
            tpmsMin,
            fuelLevel,
            normalForce,
            0.0,
            avgSpeedKph,
            doubleArrayOf(),
            coolantTemp,
            false,
            isTruckMoving,
            false
    )
}

internal fun LittleEndianDataInputStream.readVehicleSettings(version: Int): VehicleSettings =
        VehicleSettings.Builder()
                .axles(readInt())
                .lengthMm(readInt())
                .maxSpeedKph(readInt().mpsToKph())
                .weightKg(readInt())
                .trailers(readInt())
                .vehicleType(VehicleType.fromInt(readInt()))
                .fuelType(FuelType.fromInt(readInt()))
                .hazmat(readBoolean())
                .apply { if (version >= 4) vehicleId(readString()) }
                .build()

internal fun LittleEndianDataInputStream.readTripUploadStatus(): TripUploadStatus? {
    // Tag byte 0, 1 or 2 selects the payload; any other tag is logged and yields null.
    val statusByte = readByte()
    return when {
        statusByte.toInt() == 0 -> TripUploadStatus.NotUploaded
        statusByte.toInt() == 1 -> TripUploadStatus.UploadFailed(readInt(), Date(readLong()))
        statusByte.toInt() == 2 -> TripUploadStatus.Uploaded(Date(readLong()), readString())
        else -> {
            Logger.logE("Failed to read TripUploadStatus from .os file.")
            null
        }
    }
}

internal fun LittleEndianDataOutputStream.writeTripUploadStatus(uploadStatus: TripUploadStatus) {
    // Must mirror readTripUploadStatus field for field; Unknown writes no bytes at all.
    when (uploadStatus) {
        is TripUploadStatus.NotUploaded -> {
            writeByte(0)
        }
        is TripUploadStatus.UploadFailed -> {
            writeByte(1)
            writeInt(uploadStatus.lastUploadError)
            writeLong(uploadStatus.lastUploadAttemptDate.time)
        }
        is TripUploadStatus.Uploaded -> {
            writeByte(2)
            // Milliseconds since the epoch as a long, unlike the seconds double read by readDate.
            writeLong(uploadStatus.uploadDate.time)
            writeInt(uploadStatus.tripId.length)
            writeChars(uploadStatus.tripId)
        }
        is TripUploadStatus.Unknown -> {}
    }
}

internal fun LittleEndianDataInputStream.readTripSegment(locations: Array<Location>): TripSegment {
    val type = readInt().toMotionType()
    val startTime = readDate()
    val endTime = readDate()
    val startSpeedKph = readDoubleAsFloat()
    val endSpeedKph = readDoubleAsFloat()
    val startMotion = readDouble().toInt()
    val endMotion = readDouble().toInt()
    val startLocationId = readInt()
    // The segment takes locations from startLocationId up to startLocationId + locationCount,
    // exclusive; start 10 and count 5 give indices 10 to 14, and a range past the array end
    // throws.
    val locationCount = readInt()

    return TripSegment(
        type = type,
        startTime = startTime,
        endTime = endTime,
        startSpeedKph = startSpeedKph,
        endSpeedKph = endSpeedKph,
        startMotion = startMotion,
        endMotion = endMotion,
        locations = locations.copyOfRange(startLocationId, startLocationId + locationCount)
    )
}
