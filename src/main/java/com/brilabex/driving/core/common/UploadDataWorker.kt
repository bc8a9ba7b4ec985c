/*
 * Subclasses supply a description and a per-user doWork. The shared run initializes UserManager
 * before listing users. It records the user being processed in uploadingUser so getAuthHeaders
 * sends that user's client id. It hands back the first result that is not success unchanged, so
 * WorkManager acts on that retry or failure.
 */
package com.brilabex.driving.core.common

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.brilabex.driving.Configuration
import com.brilabex.driving.core.user.User
import com.brilabex.driving.core.user.UserManager

/** Uploads the data of every known user, one after another; a user whose upload does not succeed ends the run. */
internal abstract class UploadDataWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    abstract val dataDescription: String

    /**
     * Read once when the worker is built and shared by every user in the run.
     */
    protected val configuration: Configuration = Configuration.getOrCreate(context)

    private var uploadingUser: User? = null

    abstract suspend fun doWork(user: User): Result

    override suspend fun doWork(): Result {
        UserManager.init(applicationContext)
        for (user in UserManager.getUsers()) {
            Logger.logD("Uploading $dataDescription of user ${user.userId}")
            uploadingUser = user
            val result = doWork(user)
            // With an empty user list the loop never runs and the whole run succeeds.
            if (result != Result.success()) {
                return result
            }
        }
        return Result.success()
    }

    fun getAuthHeaders(): Map<String, String> {
        // Outside a run this falls back to the current user, and with no user at all no auth
        // header is sent.
        val user = uploadingUser ?: UserManager.currentUser ?: return emptyMap()
        return mapOf("X-CLIENT-ID" to user.clientId)
    }
}
