/*
 * Uploads the trip reports stored under a user's "reports" folder to the driving server, then
 * reports each outcome to the SDK listener and to the trip's platform file. doWork first checks
 * whether a non-current user has expired, then lists that user's report directories and hands them
 * to sendFiles. sendFiles picks the zip or json file in each directory and resolves its hash from
 * trip.info or from older hash sources. It posts the file, then turns the HTTP outcome into an
 * UploadTripResult paired with a worker Result. A directory is deleted after a successful upload
 * or an error treated as permanent, and the first non-success result ends the run.
 */
package com.brilabex.driving.core.report

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.brilabex.driving.Driving
import com.brilabex.driving.UploadTripError
import com.brilabex.driving.UploadTripResult
import com.brilabex.driving.core.common.Logger
import com.brilabex.driving.core.common.TripDataHash
import com.brilabex.driving.core.common.UploadDataWorker
import com.brilabex.driving.core.common.Utils
import com.brilabex.driving.core.common.deleteDir
import com.brilabex.driving.core.common.headerString
import com.brilabex.driving.core.user.User
import com.brilabex.driving.core.user.UserManager
import com.brilabex.driving.trips.TripFileReader
import com.brilabex.driving.trips.TripPlatformData
import com.brilabex.driving.trips.TripUploadStatus

import java.io.File
import java.io.FileReader
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.await
import retrofit2.converter.gson.GsonConverterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Compared against the time elapsed since the user's last update; an elapsed time exactly equal to
 * this value already counts as expired.
 */
private const val USER_EXPIRATION = 7776000000L // 90 days in milliseconds

internal class UploadTripWorker(context: Context, workerParams: WorkerParameters) : UploadDataWorker(context, workerParams) {

    override val dataDescription = "trips"

    override suspend fun doWork(user: User): Result {
        // Expiry runs before listing, so an expired user's reports are never uploaded.
        val filesToSend = getFilesToSend(user)
        return sendFiles(filesToSend, user)
    }

    private fun getFilesToSend(user: User): Collection<File> {
        // users other than the current one are deleted 90 days after their last update
        user.lastUpdatedTimestamp?.let { lastUpdatedTimestamp ->
            if (user != UserManager.currentUser) {
                // Despite its name this is the age of the user's data; e.g. a last update 100 days
                // ago gives 8,640,000,000 ms, which is at least 7,776,000,000, so the sandbox is
                // deleted. A null timestamp or the current user skips the check entirely.
                val expirationTime = Date().time - lastUpdatedTimestamp
                if (expirationTime >= USER_EXPIRATION) {
                    Logger.logE("Deleting sandbox for clientId:${user.clientId} userId:${user.userId}")
                    UserManager.deleteUser(user)
                    // Nothing is left to send once the sandbox is gone.
                    return emptyList()
                }
            }
        }
        return getReports(user.dirPath)
    }

    private fun getReports(userDir: String?): Collection<File> {
        val result = mutableListOf<File>()

        // Each entry of the reports folder is treated as one report directory; a missing folder or
        // a null listing yields an empty list.
        File(userDir, "reports").takeIf { it.exists() && it.isDirectory }?.listFiles()?.let { list ->
            if (list.isNotEmpty()) {
                result.addAll(list)
            }
        }

        return result
    }

    /**
     * Fallback hash source used when trip.info is absent or has no hash: a json report is hashed
     * from its own text, while a zip report relies on a precomputed trip.hash file beside it. Any
     * read failure yields null.
     */
    private fun getTripHashOld(tripFile: File, type: ReportFileType): String? {
        try {
            when (type) {
                ReportFileType.None   -> return null
                ReportFileType.Json   -> return FileReader(tripFile).use {
                    TripDataHash.getHash(it.readText())
                }
                ReportFileType.Zip    -> {
                    val dir = tripFile.parentFile

                    return if (dir == null)
                        null
                    else FileReader(File(dir, "trip.hash")).use {
                        it.readText()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logD("Error while getting trip hash old: ${e.message}")
        }

        return null
    }

    /**
     * Parses the trip.info JSON next to the report file; a missing, unreadable or malformed file
     * yields null, and callers then lose the metadata path as well as the hash.
     */
    private fun getTripReportInfo(tripFile: File): TripReportInfo? {
        val dir = tripFile.parentFile ?: return null

        val file = File(dir, "trip.info")
        if (!file.exists()) {
            Logger.logW("Trip report info '${file.canonicalPath}' does not exist.")
            return null
        }

        try {
            return Gson().fromJson(FileReader(file).use {
                it.readText()
            }, TripReportInfo::class.java)
        } catch (e: Exception) {
            Logger.logE("Error while reading trip report info '${file.canonicalPath}'.")
        }

        return null
    }

    private suspend fun sendFiles(dirs: Collection<File>, user: User): Result {
        return withContext(Dispatchers.IO) {
            // The client is built on every run inside the IO dispatcher, with a fixed base URL
            // used when the configuration supplies none.
            val retrofit = Retrofit.Builder()
                    .baseUrl(configuration.drivingServerUrl ?: "https://device-gateway.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Utils.httpClient)
                    .build()

            val api = retrofit.create(ReportingApi::class.java)

            dirs.forEach { reportDir ->
                val type: ReportFileType
                // When a directory holds both files, the zip wins and the json file is ignored.
                var file: File = File(reportDir, "trip.zip")
                if (file.exists()) {
                    type = ReportFileType.Zip
                } else {
                    file = File(reportDir, "trip.json")
                    if (file.exists()) {
                        type = ReportFileType.Json
                    } else {
                        type = ReportFileType.None
                    }
                }

                // Directories without either file are removed without any upload attempt or
                // listener callback.
                if (type == ReportFileType.None) {
                    Logger.logE("No trip files found in the directory ${reportDir.canonicalPath}")
                    deleteDir(reportDir)
                    return@forEach
                }

                // None never reaches here because of the return above; its branch only keeps the
                // when exhaustive.
                val mediaType = "application/${
                    when (type) {
                        ReportFileType.Json -> "json"
                        ReportFileType.Zip -> "zip"
                        ReportFileType.None -> ""
                    }
                }"


                val requestFile = file.asRequestBody(mediaType.toMediaTypeOrNull())

                val tripReportInfo = getTripReportInfo(file)
                // The hash from trip.info takes priority, and the older sources are consulted only
                // when it is null.
                val tripHash = tripReportInfo?.hash ?: getTripHashOld(file, type)
                // A report whose hash cannot be resolved is discarded rather than sent.
                if (tripHash == null) {
                    Logger.logE("Failed to get trip hash for report: ${file.canonicalPath}")
                    deleteDir(reportDir)
                    return@forEach
                }

                val requestResult = try {
                    val sendReport = api.sendTrip(getAuthHeaders(),
                            tripHash,
                            user.userId,
                            headerString(user.userType),
                            file = requestFile)

                    val reportResponse = sendReport.await()
                    // Deletion happens only after await returns, so a thrown error leaves the
                    // directory intact.
                    deleteDir(reportDir)

                    Logger.logD("Report sent successfully. TripID=${reportResponse.tripId}")

                    RequestResult(UploadTripResult.TripUploaded(reportResponse.tripId), ListenableWorker.Result.success())
                } catch (httpException: HttpException) {
                    val err = httpException.code()
                    // These statuses are treated as permanent rejections: the server's error code
                    // is read from the body and the trip is deleted. Success keeps the loop going
                    // to the next directory.
                    if (err == 409 || err == 410 || err == 422) {
                        val errorCode = retrofit.getUploadTripError(httpException)
                        Logger.logW("Failed to send report. Trip will be deleted. HTTP error: $err error code: $errorCode")
                        deleteDir(reportDir)
                        RequestResult(UploadTripResult.TripUploadFailed(errorCode, err, "Failed to send report. HTTP error: $err", httpException, true), ListenableWorker.Result.success())
                    } else if (err == 401 || err == 403 || err == 429 || err == 499 || err in HttpError.ERROR_5XX_RANGE) {
                        Logger.logW("Failed to send report (will be sent later again). HTTP error: $err")
                        RequestResult(UploadTripResult.TripUploadFailed(UploadTripError.UploadFailed, err, "Failed to send report. HTTP error: $err", httpException, false), ListenableWorker.Result.retry())
                    } else {
                        Logger.logW("Failed to send report. Trip will be deleted. HTTP error: $err")
                        deleteDir(reportDir)
                        RequestResult(
                            UploadTripResult.TripUploadFailed(
                                UploadTripError.UploadFailed,
                                err,
                                "Failed to send report. HTTP error: $err",
                                httpException,
                                true
                            ),
                            ListenableWorker.Result.failure()
                        )
                    }
                } catch (e: Exception) {
                    // Non-HTTP errors keep the directory but return failure; -2 is passed where an
                    // HTTP status would go.
                    Logger.logW("Failed to send report. Exception: ${e.message}")
                    RequestResult(UploadTripResult.TripUploadFailed(UploadTripError.UploadFailed, -2, e.message ?: "", e, false), ListenableWorker.Result.failure())
                }

                // The platform file can only be written when trip.info was parsed, because the
                // trip record path comes from it.
                if (tripReportInfo != null) {
                    TripFileReader.getTripRecord(tripReportInfo.metaFilePath)?.apply {
                        val status = TripUploadStatus.fromUploadTripResult(requestResult.uploadTripResult, Date())
                        val uploadInfo = TripPlatformData(status, reportDir.canonicalPath)
                        TripFileReader.writePlatformFile(this, uploadInfo)
                    }
                }

                // Every attempted upload is reported, whatever its outcome, provided an SDK
                // instance exists.
                Driving.getNullableInstance()?.onTripUploaded(requestResult.uploadTripResult)

                // For example, a retry on the second of five directories returns immediately and
                // leaves directories three to five untouched.
                if(requestResult.workerResult != ListenableWorker.Result.success()) {
                    return@withContext requestResult.workerResult
                }
            }

            // Reached only when every directory was uploaded, rejected as permanent with a success
            // result, or skipped.
            return@withContext ListenableWorker.Result.success()
        }
    }

    enum class ReportFileType {
        None,
        Zip,
        Json
    }

    /**
     * Pairs the outcome shown to listeners with the result that decides whether the worker
     * continues.
     */
    class RequestResult(val uploadTripResult: UploadTripResult, val workerResult: ListenableWorker.Result)
}

@Suppress("UNCHECKED_CAST")
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal fun Retrofit.getUploadTripError(httpException: HttpException): UploadTripError {
    val errorBody = httpException.response()?.errorBody()
    if (errorBody != null) {
        val converter: Converter<ResponseBody, SendReportErrorResponse> =
            responseBodyConverter<SendReportErrorResponse>(
                SendReportErrorResponse::class.java,
                arrayOfNulls<Annotation>(0)
            ) as Converter<ResponseBody, SendReportErrorResponse>
        val response = converter.convert(errorBody)
        val errorCode = response?.errorCode
        if (errorCode != null) {
            return errorCode
        }
    }
    return UploadTripError.Unknown
}
