/*
 * Gathers a user's completed telemetry entries, serializes them to JSON, zips that JSON as one
 * file and posts it. The entries are removed from the local store only after a successful HTTP
 * response. The base worker calls doWork once per known user, with that user already set for
 * getAuthHeaders. Any outcome other than success asks WorkManager to retry, which also ends the
 * base worker's loop over later users.
 */
package com.brilabex.driving.core.telemetry

import android.content.Context
import androidx.work.WorkerParameters
import com.google.gson.GsonBuilder
import com.brilabex.driving.core.common.Logger
import com.brilabex.driving.core.common.TripDataHash
import com.brilabex.driving.core.common.UploadDataWorker
import com.brilabex.driving.core.common.Utils
import com.brilabex.driving.core.common.headerString
import com.brilabex.driving.core.telemetry.api.TelemetryUploadApi
import com.brilabex.driving.core.user.User
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.awaitResponse

/** Sends the completed days of telemetry of a user (zipped JSON) and deletes them once the server took them. */
internal class UploadTelemetryWorker(context: Context, workerParams: WorkerParameters) : UploadDataWorker(context, workerParams) {

    override val dataDescription = "telemetry"

    override suspend fun doWork(user: User): Result {
        val manager = TelemetryManager.getInstance(applicationContext)
        // A user with no local telemetry record has nothing to send and counts as success, so the
        // next user is still processed.
        val dbUser = manager.getUser(user.userId, user.clientId) ?: return Result.success()
        val entries = manager.getCompletedUserTelemetryEntries(dbUser)
        if (entries.entries.isEmpty()) {
            return Result.success()
        }
        // Only fields carrying Gson's @Expose annotation go into the JSON.
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(entries.entries)
        val zip = ByteArrayOutputStream()
        // The archive is complete only once use has closed the stream and the central directory is
        // written, which is why the bytes are taken after this block.
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("telemetry.json"))
            it.write(json.toByteArray())
            it.closeEntry()
        }
        val api = Retrofit.Builder()
            .baseUrl(configuration.drivingServerUrl ?: "https://device-gateway.example/")
            .client(Utils.httpClient)
            .build()
            .create(TelemetryUploadApi::class.java)
        return try {
            // The hash covers the JSON text, not the zip bytes that are sent; both it and the zip
            // entry use the UTF-8 bytes of the same string.
            val response = api.sendTelemetry(getAuthHeaders(), TripDataHash.getHash(json), user.userId, headerString(user.userType),
                zipFile = zip.toByteArray().toRequestBody("application/zip".toMediaType())).awaitResponse()
            // isSuccessful means a 2xx code. Only then are exactly the entries read above deleted,
            // so entries added while the upload ran stay for the next run.
            if (response.isSuccessful) {
                manager.delete(entries.entries)
                Result.success()
            } else {
                Logger.logW("Failed to send telemetry. HTTP error: ${response.code()}")
                Result.retry()
            }
        } catch (e: Exception) {
            Logger.logW("Failed to send telemetry. Exception: ${e.message}")
            Result.retry()
        }
    }
}
