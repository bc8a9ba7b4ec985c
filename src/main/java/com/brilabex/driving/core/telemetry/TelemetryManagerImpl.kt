/*
 * Keeps per-user, per-day telemetry counters in a Room database and schedules a daily WorkManager
 * job to upload them. Each add call goes through modifyCurrentEntry, which first syncs the
 * telemetry user row with UserManager's current user via checkCurrentUser, then reuses, loads or
 * creates today's entry, applies the change and writes it back. currentUser, currentUserId and
 * currentEntry are unlocked in-memory caches shared across calls. scheduleUploading keeps the
 * stored settings in step with Configuration and re-enqueues work only when they changed or
 * nothing was scheduled yet.
 */
package com.brilabex.driving.core.telemetry

import android.content.Context
import android.os.Build
import androidx.room.Room
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.brilabex.driving.Configuration
import com.brilabex.driving.core.common.Utils
import com.brilabex.driving.core.common.appVersion
import com.brilabex.driving.core.common.workManagerNetworkType
import com.brilabex.driving.core.telemetry.db.ClientInfo
import com.brilabex.driving.core.telemetry.db.DeviceInfo
import com.brilabex.driving.core.telemetry.db.TelemetryDatabase
import com.brilabex.driving.core.telemetry.db.TelemetryEntry
import com.brilabex.driving.core.telemetry.db.TelemetrySettings
import com.brilabex.driving.core.telemetry.db.UserTelemetryEntries
import com.brilabex.driving.core.telemetry.util.DateUtil
import com.brilabex.driving.core.user.User
import com.brilabex.driving.core.user.UserManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class TelemetryManagerImpl(context: Context) : TelemetryManager {

    /**
     * The application context is used so the long-lived instance does not keep the passed context.
     */
    val database: TelemetryDatabase = Room.databaseBuilder(
        context.applicationContext,
        TelemetryDatabase::class.java, "telemetry_db"
    ).build()

    /**
     * Database row id of the current telemetry user; -1 until checkCurrentUser finds or inserts
     * one.
     */
    private var currentUserId = -1L
    private var currentUser: User? = null
    /**
     * Null means today's entry must be looked up in the database before use.
     */
    private var currentEntry: TelemetryEntry? = null

    private val clientInfo = ClientInfo(
        "2.3.3",
        context.appVersion,
        DeviceInfo(Utils.getDeviceName(), "Android", Build.VERSION.SDK_INT.toString())
    )

    /**
     * Set only after work has been enqueued by this instance; lets unchanged settings skip
     * re-enqueuing.
     */
    private var uploadScheduled = false
    private var scheduleUploadJob: Job? = null

    /**
     * Returns false when UserManager has no current user, so nothing is recorded. When the cached
     * user differs, it finds the row by userId and clientId or inserts one with id 0 so Room
     * generates the id, and keeps that row id.
     */
    private suspend fun checkCurrentUser(): Boolean {

        if (!UserManager.isCurrentUserSet()) {
            return false
        }

        val storedUser = currentUser

        if (storedUser == null || storedUser != UserManager.getCurrentUser()) {

            val user = UserManager.getCurrentUser()
            currentUser = user

            val dbUser = database.userDao().getUser(user.userId, user.clientId)

            if (dbUser != null) {
                currentUserId = dbUser.id
            } else {
                val userId = database.userDao().insert(
                    com.brilabex.driving.core.telemetry.db.User(
                        0,
                        user.userId,
                        user.clientId
                    )
                )
                currentUserId = userId
            }

            currentEntry = null // will be fetched/inserted next time from database
        }

        return true
    }

    /**
     * Whenever you are using @currentEntry don't forget to first call [checkCurrentUser].
     * [doModifications] returns true if [currentEntry] has been modified and it shall be updated in the database.
     */
    private suspend fun modifyCurrentEntry(doModifications: (entry: TelemetryEntry) -> Boolean) {

        if (!checkCurrentUser()) {
            return
        }

        val isNewEntry: Boolean
        val entry: TelemetryEntry

        val stored = currentEntry
        // Cached entry still dated today: reuse it without a database read.
        if (stored != null && DateUtil.isToday(stored.date)) {
            isNewEntry = false
            entry = stored
        } else {
            // A cached entry from an earlier day means the day rolled over, so a fresh entry is
            // created without querying the database.
            if (stored != null) {
                entry = TelemetryEntry.createDefault(currentUserId, clientInfo)
                isNewEntry = true
            } else {
                // No cache, as on first use or after a user change: look for today's stored entry
                // before creating one.
                val loaded = database.telemetryDao().getLatestUserTelemetryEntry(currentUserId, DateUtil.today())
                if (loaded == null) {
                    entry = TelemetryEntry.createDefault(currentUserId, clientInfo)
                    isNewEntry = true
                } else {
                    isNewEntry = false
                    entry = loaded
                }
            }
        }

        // Cached before modification so later calls reuse this object, including the id assigned
        // below.
        currentEntry = entry

        val modified = doModifications(entry)

        // New entries are inserted even if the lambda reported no change; existing ones are
        // updated only when it did.
        if (!isNewEntry) {
            if (modified) {
                database.telemetryDao().update(entry)
            }
        } else {
            // Storing the generated id on the cached entry lets later updates target this row.
            entry.id = database.telemetryDao().insert(entry)
        }
    }

    override suspend fun addForegroundActivity() {
        modifyCurrentEntry { entry -> entry.addForegroundActivity() }
    }

    override suspend fun addBackgroundActivity() {
        modifyCurrentEntry { entry -> entry.addBackgroundActivity() }
    }

    override suspend fun addTripActivity() {
        modifyCurrentEntry { entry -> entry.addTripActivity() }
    }

    override suspend fun getUser(userId: String, clientId: String) =
        database.userDao().getUser(userId, clientId)

    override suspend fun getCompletedUserTelemetryEntries(user: com.brilabex.driving.core.telemetry.db.User): UserTelemetryEntries {

        val entries = database.telemetryDao().getCompletedUserTelemetryEntries(user.id, DateUtil.today())
        return UserTelemetryEntries(user, entries)
    }

    override suspend fun delete(telemetryEntries: List<TelemetryEntry>) {
        database.telemetryDao().delete(telemetryEntries)
    }

    override fun scheduleUploading(context: Context) {

        // Cancels a still-running earlier scheduling job so only the latest call enqueues work.
        scheduleUploadJob?.cancel()

        scheduleUploadJob = CoroutineScope(Dispatchers.Default).launch {

            val configuration = Configuration.getOrCreate(context)

            // check if telemetry settings are up to date
            val db = database.telemetryDao()
            // First run inserts the settings row; a mismatch with Configuration updates it and
            // forces rescheduling; a match returns early if work is already scheduled.
            val telemetrySettings = db.getSettings()
            if (telemetrySettings == null) {
                db.insert(TelemetrySettings(sendOnMobileData = configuration.sendOnMobileData, sendInRoaming = configuration.sendInRoaming))
            } else {
                if (!telemetrySettings.conforms(configuration)) {
                    telemetrySettings.sendOnMobileData = configuration.sendOnMobileData
                    telemetrySettings.sendInRoaming = configuration.sendInRoaming
                    db.update(telemetrySettings)
                } else {
                    if (uploadScheduled) {
                        return@launch
                    }
                }
            }

            val networkRequestType = configuration.workManagerNetworkType

            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(networkRequestType)
                .build()

            // Runs once a day, first after one hour; failed runs retry with linear backoff
            // starting at one hour.
            val workRequest = PeriodicWorkRequestBuilder<UploadTelemetryWorker>(1, TimeUnit.DAYS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1L, TimeUnit.HOURS)
                .setInitialDelay(1, TimeUnit.HOURS)
                .build()

            // Stops here if a newer call cancelled this job, so a superseded request is not
            // enqueued.
            coroutineContext.ensureActive()

            // REPLACE swaps existing periodic work under this unique name, which is how changed
            // network settings take effect.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("UploadTelemetryWorker", ExistingPeriodicWorkPolicy.REPLACE, workRequest)

            uploadScheduled = true

            // Clears the reference so the next call has nothing to cancel.
            scheduleUploadJob = null
        }
    }
}

// true if the stored settings match the upload settings of the configuration
internal fun TelemetrySettings.conforms(configuration: Configuration): Boolean =
    sendOnMobileData == configuration.sendOnMobileData && sendInRoaming == configuration.sendInRoaming
