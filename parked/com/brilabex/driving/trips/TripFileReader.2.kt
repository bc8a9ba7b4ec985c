package com.brilabex.driving.trips

import android.content.Context
import android.location.Location
import com.google.common.io.LittleEndianDataInputStream
import com.google.common.io.LittleEndianDataOutputStream
import com.brilabex.driving.core.common.FileManager
import com.brilabex.driving.core.common.Logger
import com.brilabex.driving.core.common.deleteDir
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object TripFileReader {

    /**
     * Null values are stored too, so a trip whose header failed to parse is not re-read until its
     * entry is removed.
     */
    private val tripHeadersCache: MutableMap<TripRecord, TripHeader?> = linkedMapOf()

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
                        // available() marks the end of the file; a truncated trailing record
                        // throws, and the whole list is dropped in favour of null.
                        while (dis.available() > 0) {
                            // i is the zero-based position of the event in the file.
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
     * Blocking read on the calling thread; exceptions from opening or reading propagate to the
     * caller.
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
                        // Versions below 3 give null, and loadTripHeader caches that null.
                        if (version < 3) {
                            Logger.logD("Trip '${tripRecord.fileName}' has version $version. Minimal supported version is 3.")
                            return@withContext null
                        }
                        // A missing or unreadable-status .os file still yields a header, with the
                        // upload status set to Unknown.
                        val tripPlatformData = loadPlatformFile(tripRecord)
                        val uploadStatus = tripPlatformData?.uploadStatus ?: TripUploadStatus.Unknown
                        // Fields must be read in exactly this order; each read advances the
                        // stream.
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

    suspend fun deleteTrip(tripRecord: TripRecord) {
        // The cache entry is removed first so a header for a deleted trip is not served.
        tripHeadersCache.remove(tripRecord)

        withContext(Dispatchers.IO) {
            // Delete the report directory
            val platformData = loadPlatformFile(tripRecord)
            platformData?.let { td ->
                File(td.reportDirPath).takeIf { it.exists() }?.deleteDir()
            }

            // Delete all trip's binary files
            val ext = listOf("meta", "os", "events", "segment", "gps", "motion", "acc", "gyro", "alti", "ma", "pedo")
            for (e in ext) {
                getFileWithExt(tripRecord, e)?.delete()
            }
        }
    }

    internal fun getTripMetaFile(fileName: String, context: Context): File? {
        val tripFolder = File(FileManager.getUserDir(context), "native")
        val tripFile = File(tripFolder, "$fileName.meta")
        return if (!tripFile.exists()) null else tripFile
    }

    internal fun getTripRecord(metaFile: File): TripRecord? {
        if (!metaFile.exists()) {
            return null
        }
        val parentDir = metaFile.parentFile
        // A record needs an existing parent directory, since the trip's other files are looked up
        // next to the meta file.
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
            // listFiles returns null if the folder is missing or unreadable, giving an empty list.
            val tripFiles = tripFolder.listFiles { _: File, name: String ->
                name.endsWith(".meta")
            } ?: return@withContext list

            for (tripFile in tripFiles) {
                list.add(getTripRecordFromMetaFile(tripFile, tripFolder))
                list.sortWith(Comparator<TripRecord> { o1, o2 ->
                    o1.fileName.compareTo(o2.fileName)
                })
            }

            return@withContext list
        }
    }

    suspend fun loadTripDetails(tripRecord: TripRecord): TripDetails? {
        // GPS is loaded first because segments are built from its locations.
        val gps = loadGpsFile(tripRecord) ?: return null
        val segments = loadSegmentFile(tripRecord, gps) ?: return null
        val events = loadEventsFile(tripRecord) ?: return null
        // Any missing or unreadable file makes the whole result null.
        val tripHeader = loadTripHeader(tripRecord) ?: return null

        return TripDetails(
            tripHeader = tripHeader,
            events = events,
            segments = segments
        )
    }

    // Loads the trip header from the memory cache, or parses the header file and caches the result.
    suspend fun loadTripHeader(tripRecord: TripRecord): TripHeader? {
        // containsKey is needed because a cached null is a valid result; testing get() for null
        // would re-parse failed headers every time.
        if (tripHeadersCache.containsKey(tripRecord)) {
            return tripHeadersCache[tripRecord]
        }
        val header = loadTripHeaderFile(tripRecord)
        tripHeadersCache[tripRecord] = header
        return header
    }

    suspend fun writePlatformFile(tripRecord: TripRecord, tripPlatformData: TripPlatformData) {
        val versionFile = File(tripRecord.dir, "${tripRecord.fileName}.os")

        withContext(Dispatchers.IO) {
            try {
                FileOutputStream(versionFile).use { fs ->
                    LittleEndianDataOutputStream(fs).use { dos ->
                        dos.writeTripUploadStatus(tripPlatformData.uploadStatus)
                        // The length is the number of chars, not bytes, and writeChars writes two
                        // little-endian bytes per char; "abc" writes 4 + 6 = 10 bytes.
                        dos.writeInt(tripPlatformData.reportDirPath.length)
                        dos.writeChars(tripPlatformData.reportDirPath)
                    }
                }

                Logger.logD("Platform file '${versionFile.canonicalPath}' created.")
            } catch (ex: Exception) {
                Logger.logE("Failed to write platform file '${versionFile.canonicalPath}' created.")
            }
        }

        // The header's upload status comes from the .os file, so the cached header is dropped
        // after every write attempt, even a failed one.
        tripHeadersCache.remove(tripRecord) // Remove entry from cache as it is no longer valid
    }
}
