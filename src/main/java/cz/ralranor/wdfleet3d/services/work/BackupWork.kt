/*
 * Exports an automatic backup as a foreground WorkManager job and schedules it to run weekly.
 * doWork first promotes itself to the foreground with a fallback notification. It then injects its
 * dependencies from the app component, promotes again, and exports. Any exception asks WorkManager
 * to retry. Which notification getForegroundInfo uses depends on whether injection has already
 * happened, so the order of these calls in doWork matters. The companion enqueues one unique
 * periodic request keyed by the simple class name and cancels by that same tag.
 */
package cz.ralranor.wdfleet3d.services.work

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.backup.EBackupType
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import timber.log.Timber

class BackupWork(app: Context, factoryParams: WorkerParameters) :
    CoroutineWorker(app, factoryParams) {

    /**
     * Filled only by the inject call inside doWork, so it is uninitialized during the first
     * setForegroundInfo call.
     */
    @Inject
    lateinit var backupManager: BackupManager

    @Inject
    lateinit var notificationHelper: NotificationHelper

    override suspend fun doWork(): Result {
        Timber.d("Worker doWork")
        return try {
            // First with the default notification, then again once the helper is injected
            setForegroundInfo()
            FleetApp.getComponent(applicationContext).inject(this)
            setForegroundInfo()
            // An exception from the export reaches the catch and returns retry, which uses the
            // exponential one-hour backoff set at scheduling: roughly 1 h, then 2 h, then 4 h.
            backupManager.exportBackup(EBackupType.AUTOMATIC, true)
            return Result.success()
        } catch (exception: Exception) {
            Timber.e(exception, "Cannot export backup!")
            Result.retry()
        }
    }

    /**
     * Failures here are only logged and swallowed, so the export in doWork still runs when
     * promotion to the foreground fails.
     */
    private suspend fun setForegroundInfo() =
        try {
            val foregroundInfo = getForegroundInfo()
            setForeground(foregroundInfo)
        } catch (exception: Exception) {
            Timber.e(exception, "Cannot set foreground info!")
        }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        var notification =
            try {
                notificationHelper.getForegroundNotificationOrDefault()
            } catch (e: UninitializedPropertyAccessException) {
                NotificationHelper.getServiceNotification(applicationContext)
            }
        // Both setForeground calls use notification id 1, so the second call updates the same
        // notification instead of adding another.
        return ForegroundInfo(
            1,
            notification,
            if (Build.VERSION.SDK_INT >= 29) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            } else {
                0
            }
        )
    }

    companion object {
        val TAG = BackupWork::class.java.simpleName

        fun schedulePeriodicWork(context: Context) {
            val ctxApp = context.applicationContext
            val builder = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setRequiresDeviceIdle(false)
            }
            val constraints = builder.build()
            // The request runs every 7 days, and its first run is also delayed by 7 days.
            val worker= PeriodicWorkRequest
                .Builder(
                    BackupWork::class.java, 7, TimeUnit.DAYS)
                .setInitialDelay(7, TimeUnit.DAYS)
                .addTag(TAG)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.HOURS)
                .build()
            // KEEP means calling this again while the work is enqueued leaves the existing
            // schedule and its pending delay untouched.
            WorkManager.getInstance(ctxApp)
                .enqueueUniquePeriodicWork(
                    TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    worker
                )
            Timber.d("scheduleWork")
        }

        @JvmStatic
        fun cancelPeriodicWork(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        }

        @JvmStatic
        fun scheduleOrCancel(context: Context, interval: Int) {
            // Only 0 and 1 act; any other interval leaves the current schedule as it is.
            when(interval) {
                0 -> cancelPeriodicWork(context)
                1 -> schedulePeriodicWork(context)
            }
        }

    }
}
