/*
 * Reads trip recordings stored as little-endian binary files that share one base name in a trip
 * directory and differ only by extension, and writes the per-trip platform file that holds upload
 * status and a report directory path. Stream extension readers consume fixed fields in a fixed
 * order, so any change to a record layout must change its reader and writer together. Each loader
 * opens one file, repeats a record reader until no bytes remain, and returns null on a missing
 * file or any parse error. TripFileReader keeps an in-memory header cache: loadTripHeader fills
 * it, and deleteTrip and writePlatformFile evict entries. Suspending loaders run their file IO on
 * Dispatchers.IO.
 */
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
import android.content.Context
import com.brilabex.driving.core.common.FileManager
import com.brilabex.driving.core.common.deleteDir
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
 * Guava's little-endian readChar takes two bytes per char, so a count of 3 consumes 6 bytes.
 */
private fun LittleEndianDataInputStream.readChars(count: Int): String {
    val chars = CharArray(count)
    for (i in 0 until count) {
        chars[i] = readChar()
    }
    return String(chars)
}

/**
 * A string is an int char count followed by that many two-byte chars, the layout writeChars
 * produces after a length prefix.
 */
internal fun LittleEndianDataInputStream.readString() = readChars(readInt())
/**
 * Dates are stored as seconds in a double and scaled to milliseconds, so 1.5 becomes Date(1500).
 */
internal fun LittleEndianDataInputStream.readDate() = Date((readDouble() * 1000.0 ).toLong())
/**
 * Clamps out-of-range doubles instead of letting toFloat produce infinity, so 1e40 becomes
 * Float.MAX_VALUE, while NaN passes through.
 */
private fun LittleEndianDataInputStream.readDoubleAsFloat(): Float {
    val double = readDouble()
    if (double.isNaN()) return Float.NaN
    if (double < -Float.MAX_VALUE.toDouble()) return -Float.MAX_VALUE
    if (double > Float.MAX_VALUE.toDouble()) return Float.MAX_VALUE
    return double.toFloat()
}
/**
 * Event locations hold only latitude and longitude, 16 bytes, unlike the 72-byte record read by
 * readLocation.
 */
private fun LittleEndianDataInputStream.readEventLocation() = Location("").apply {
    latitude = readDouble()
    longitude = readDouble()
}

/**
 * Reads nine doubles per location; time is cast directly to a long with no seconds-to-milliseconds
 * scaling, unlike readDate.
 */
internal fun LittleEndianDataInputStream.readLocation() = Location("").apply {
    time = readDouble().toLong()
    latitude = readDouble()
    longitude = readDouble()
    speed = readDoubleAsFloat()
    bearing = readDoubleAsFloat()
    accuracy = readDoubleAsFloat()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        verticalAccuracyMeters = readDoubleAsFloat()
    } else {
        // The vertical accuracy double is still consumed below API 26 so the altitude and every
        // later record stay aligned.
        readDouble()
    }

    altitude = readDouble()
}

/**
 * The id is not stored in the file; the caller passes the record's position in the events file.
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
    // readBoolean consumes one byte.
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

/**
 * The version comes from the .meta header, and only versions 4 and up carry the vehicle id string,
 * so passing the wrong version misaligns every field that follows.
 */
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

/**
 * A tag byte selects the variant: 1 is followed by an int error then long epoch milliseconds, 2 by
 * long milliseconds then a length-prefixed string; any other tag logs and yields null, which makes
 * loadPlatformFile return null.
 */
internal fun LittleEndianDataInputStream.readTripUploadStatus(): TripUploadStatus? {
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
    // Must mirror readTripUploadStatus field for field; Unknown is stored with the NotUploaded tag.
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
            writeLong(uploadStatus.uploadDate.time)
            // The length is counted in chars, so a tripId "ab" writes the int 2 and then four
            // bytes, matching readString.
            writeInt(uploadStatus.tripId.length)
            writeChars(uploadStatus.tripId)
        }
        is TripUploadStatus.Unknown -> {
            writeByte(0)
        }
    }
}

/**
 * Segments do not store their own points; they reference a slice of the trip's GPS array passed in
 * by the caller.
 */
internal fun LittleEndianDataInputStream.readTripSegment(locations: Array<Location>): TripSegment {
    val type = readInt().toMotionType()
    val startTime = readDate()
    val endTime = readDate()
    val startSpeedKph = readDoubleAsFloat()
    val endSpeedKph = readDoubleAsFloat()
    val startMotion = readDouble().toInt()
    val endMotion = readDouble().toInt()
    val startLocationId = readInt()
    // With startLocationId 10 and locationCount 5 the segment gets indices 10 to 14; a range past
    // the array end makes copyOfRange throw, which loadSegmentFile catches and turns into null.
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

/**
 * All state lives in the header cache; every other member reads files afresh on each call.
 */
internal object TripFileReader {

    /**
     * Null values are stored too, so containsKey tells a header that failed to parse apart from
     * one never loaded.
     */
    private val tripHeadersCache: MutableMap<TripRecord, TripHeader?> = linkedMapOf()

    /**
     * A meta file named "100.meta" yields the date 100000 ms; a non-numeric name falls back to the
     * file's modification time truncated to whole seconds, while the raw name is still kept as the
     * record's file name.
     */
    internal fun getTripRecordFromMetaFile(metaFile: File, parentDir: File): TripRecord {
        val nameWithoutExt = metaFile.nameWithoutExtension
        // File name is the trip timestamp in seconds
        val fileNameTimestamp: Long = try {
            nameWithoutExt.toLong()
        } catch (e: Exception) {
            TimeUnit.MILLISECONDS.toSeconds(metaFile.lastModified())
        }
        return TripRecord(Date(TimeUnit.SECONDS.toMillis(fileNameTimestamp)), nameWithoutExt, parentDir)
    }

    /**
     * Event ids are assigned from 0 in file order; on any read error the partial list is discarded
     * and null returned.
     */
    private suspend fun loadEventsFile(tripRecord: TripRecord): MutableList<TripEvent>? {
        val eventsFile = getFileWithExt(tripRecord, "events") ?: run {
            Logger.logE("Event file for trip='${tripRecord.fileName}' was not found")
            return null
        }

        return withContext(Dispatchers.IO) {
            FileInputStream(eventsFile).use { fs ->
                LittleEndianDataInputStream(fs).use { dis ->
                    try {
                        val result = mutableListOf<TripEvent>()

                        var i = 0
                        // available() reaching zero marks the end, so a truncated last record
                        // throws mid-read and the whole file yields null.
                        while (dis.available() > 0) {
                            result.add(dis.readTripEvent(i++))
                        }

                        return@withContext result
                    } catch (ex: Exception) {
                        Logger.logE("Error while reading segment file: ${ex.message}")
                        ex.printStackTrace()
                    }
                }
            }

            return@withContext null
        }
    }

    /**
     * Returns locations in file order; segments later index into this array by position, so its
     * order must not change.
     */
    private suspend fun loadGpsFile(tripRecord: TripRecord): Array<Location>? {
        val gpsFile = getFileWithExt(tripRecord, "gps") ?: run {
            Logger.logE("GPS file for trip='${tripRecord.fileName}' was not found")
            return null
        }

        return withContext(Dispatchers.IO) {
            FileInputStream(gpsFile).use { fs ->
                LittleEndianDataInputStream(fs).use { dis ->
                    try {
                        val result = mutableListOf<Location>()
                        while (dis.available() > 0) {
                            result.add(dis.readLocation())
                        }
                        return@withContext result.toTypedArray()
                    } catch (ex: Exception) {
                        Logger.logE("Error while reading GPS file: ${ex.message}")
                        ex.printStackTrace()
                    }
                }
            }

            return@withContext null
        }
    }

    /**
     * Blocking and not wrapped in a try, so read exceptions reach the caller; deleteTrip catches
     * them, and in loadTripHeaderFile they fall into its catch and the header becomes null.
     */
    internal fun loadPlatformFile(tripRecord: TripRecord): TripPlatformData? {
        val versionFile = getFileWithExt(tripRecord, "os") ?: run {
            Logger.logE("Android file for trip='${tripRecord.fileName}' was not found")
            return null
        }

        return FileInputStream(versionFile).use { fs ->
            LittleEndianDataInputStream(fs).use { dis ->
                val uploadStatus = dis.readTripUploadStatus() ?: return null
                val reportDirPath = dis.readString()
                return TripPlatformData(
                    uploadStatus = uploadStatus,
                    reportDirPath = reportDirPath
                )

            }
        }
    }

    /**
     * The locations must be the full array from loadGpsFile for the same trip, since segment
     * indices refer to it.
     */
    private suspend fun loadSegmentFile(tripRecord: TripRecord, locations: Array<Location>): MutableList<TripSegment>? {
        val segmentFile = getFileWithExt(tripRecord, "segment") ?: run {
            Logger.logE("Segment file for trip='${tripRecord.fileName}' was not found")
            return null
        }

        return withContext(Dispatchers.IO) {
            FileInputStream(segmentFile).use { fs ->
                LittleEndianDataInputStream(fs).use { dis ->
                    try {
                        val result = mutableListOf<TripSegment>()

                        while (dis.available() > 0) {
                            result.add(dis.readTripSegment(locations))
                        }

                        return@withContext result
                    } catch (ex: Exception) {
                        Logger.logE("Error while reading segment file: ${ex.message}")
                        ex.printStackTrace()
                    }
                }
            }
            return@withContext null
        }
    }

    private suspend fun loadTripHeaderFile(tripRecord: TripRecord): TripHeader? {
        val tripHeaderFile = getFileWithExt(tripRecord, "meta") ?: run {
            Logger.logE("Meta file for trip='${tripRecord.fileName}' was not found")
            return null
        }

        return withContext(Dispatchers.IO) {
            FileInputStream(tripHeaderFile).use { fs ->
                LittleEndianDataInputStream(fs).use { dis ->
                    try {
                        val version = dis.readInt()
                        // Files below version 3 return null, and loadTripHeader caches that null.
                        if (version < 3) {
                            Logger.logD("Trip '${tripRecord.fileName}' has version $version. Minimal supported version is 3.")
                            return@withContext null
                        }
                        // A missing or unreadable platform file does not fail the header; upload
                        // status falls back to Unknown.
                        val tripPlatformData = loadPlatformFile(tripRecord)
                        val uploadStatus = tripPlatformData?.uploadStatus ?: TripUploadStatus.Unknown
                        val startTime = dis.readDate()
                        val endTime = dis.readDate()
                        val startType = dis.readInt().toTripStartReason()
                        val endReason = dis.readInt().toTripEndReason()
                        val vehicleSettings = dis.readVehicleSettings(version)
                        val startLocation = dis.readLocation()
                        val endLocation = dis.readLocation()
                        val maxLocation = dis.readLocation()
                        val minLocation = dis.readLocation()
                        // Scores are stored as doubles and truncated toward zero, so 87.9 becomes
                        // 87.
                        val score = dis.readDouble().toInt()
                        val motionScore = dis.readDouble().toInt()
                        val drivingStyleScore = dis.readDouble().toInt()
                        val crawlingScore = dis.readDouble().toInt()
                        return@withContext TripHeader(
                            tripRecord = tripRecord,
                            version = version,
                            uploadStatus = uploadStatus,
                            startTime = startTime,
                            endTime = endTime,
                            startType = startType,
                            endType = endReason,
                            vehicleSettings = vehicleSettings,
                            startLocation = startLocation,
                            endLocation = endLocation,
                            maxLocation = maxLocation,
                            minLocation = minLocation,
                            score = score,
                            motionScore = motionScore,
                            drivingStyleScore = drivingStyleScore,
                            crawlingScore = crawlingScore
                        )
                    } catch (e: Exception) {
                        Logger.logE("Error while parsing trip header: ${e.message}")
                        e.printStackTrace()
                    }
                }
            }
            return@withContext null
        }
    }

    /**
     * Evicts the cached header first, so later lookups reread from disk rather than returning a
     * deleted trip's header.
     */
    suspend fun deleteTrip(tripRecord: TripRecord) {
        tripHeadersCache.remove(tripRecord)

        withContext(Dispatchers.IO) {
            // Delete the report directory
            val platformData = try {
                // The platform file must be read before the deletion loop removes the .os file,
                // because it is the only source of the report directory path.
                loadPlatformFile(tripRecord)
            } catch (ex: Exception) {
                Logger.logE("Error while reading platform file: ${ex.message}")
                null
            }
            platformData?.let { td ->
                File(td.reportDirPath).takeIf { it.exists() }?.deleteDir()
            }

            // Delete all trip's binary files
            val ext = listOf("meta", "os", "events", "segment", "gps", "motion", "acc", "gyro", "alti", "ma", "pedo")
            // Files that do not exist are skipped through the null check; delete results are not
            // checked.
            for (e in ext) {
                getFileWithExt(tripRecord, e)?.delete()
            }
        }
    }

    /**
     * Looks only in the "native" folder under the user directory, the same folder getTripsList
     * scans.
     */
    internal fun getTripMetaFile(fileName: String, context: Context): File? {
        val tripFolder = File(FileManager.getUserDir(context), "native")
        val tripFile = File(tripFolder, "$fileName.meta")
        return if (!tripFile.exists()) null else tripFile
    }

    /**
     * Returns null when the meta file or its parent directory is missing; otherwise the parent
     * becomes the record's directory.
     */
    internal fun getTripRecord(metaFile: File): TripRecord? {
        if (!metaFile.exists()) {
            return null
        }
        val parentDir = metaFile.parentFile
        if (parentDir == null || !parentDir.exists()) {
            return null
        }
        return getTripRecordFromMetaFile(metaFile, parentDir)
    }

    internal fun getTripRecord(metaFilePath: String): TripRecord? =
        getTripRecord(File(metaFilePath))

    // Expected trip file name -> "1545180952.meta"
    suspend fun getTripsList(context: Context): MutableList<TripRecord> {
        return withContext(Dispatchers.IO) {
            val list: MutableList<TripRecord> = mutableListOf()
            val tripFolder = File(FileManager.getUserDir(context), "native")
            // listFiles returns null when the folder is missing or unreadable, which yields an
            // empty list.
            val tripFiles = tripFolder.listFiles { _: File, name: String ->
                name.endsWith(".meta")
            } ?: return@withContext list

            for (tripFile in tripFiles) {
                list.add(getTripRecordFromMetaFile(tripFile, tripFolder))
                // Names are compared as strings, not numbers, so "99" sorts after "100" when their
                // lengths differ.
                list.sortWith(Comparator<TripRecord> { o1, o2 ->
                    o1.fileName.compareTo(o2.fileName)
                })
            }

            return@withContext list
        }
    }

    /**
     * GPS is loaded first because segments slice its array; if any of the four parts is null the
     * whole result is null.
     */
    suspend fun loadTripDetails(tripRecord: TripRecord): TripDetails? {
        val gps = loadGpsFile(tripRecord) ?: return null
        val segments = loadSegmentFile(tripRecord, gps) ?: return null
        val events = loadEventsFile(tripRecord) ?: return null
        // The header goes through the cache, so repeated detail loads parse the .meta file once.
        val tripHeader = loadTripHeader(tripRecord) ?: return null

        return TripDetails(
            tripHeader = tripHeader,
            events = events,
            segments = segments
        )
    }

    // Loads the trip header from the memory cache, or parses the header file and caches the result.
    suspend fun loadTripHeader(tripRecord: TripRecord): TripHeader? {
        // A cached null is returned as-is, so a failed header is not retried until deleteTrip or
        // writePlatformFile evicts it.
        if (tripHeadersCache.containsKey(tripRecord)) {
            return tripHeadersCache[tripRecord]
        }
        val header = loadTripHeaderFile(tripRecord)
        tripHeadersCache[tripRecord] = header
        return header
    }

    /**
     * Writes the same layout loadPlatformFile reads: the upload status, then the report path as an
     * int char count and its chars.
     */
    suspend fun writePlatformFile(tripRecord: TripRecord, tripPlatformData: TripPlatformData) {
        val versionFile = File(tripRecord.dir, "${tripRecord.fileName}.os")

        withContext(Dispatchers.IO) {
            try {
                FileOutputStream(versionFile).use { fs ->
                    LittleEndianDataOutputStream(fs).use { dos ->
                        dos.writeTripUploadStatus(tripPlatformData.uploadStatus)
                        dos.writeInt(tripPlatformData.reportDirPath.length)
                        dos.writeChars(tripPlatformData.reportDirPath)
                    }
                }

                Logger.logD("Platform file '${versionFile.canonicalPath}' created.")
            } catch (ex: Exception) {
                // Write failures are only logged; the method does not throw and still evicts the
                // cache entry below.
                Logger.logE("Failed to write platform file '${versionFile.canonicalPath}' created.")
            }
        }

        // The header's upload status is taken from the .os file, so eviction makes the next
        // loadTripHeader reread it.
        tripHeadersCache.remove(tripRecord) // Remove entry from cache as it is no longer valid
    }
}
