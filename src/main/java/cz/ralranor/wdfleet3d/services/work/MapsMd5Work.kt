/*
 * Computes MD5 hashes for the maps found in the Brilabex map directories, as a foreground
 * data-sync worker that reports progress. doWork promotes itself to the foreground before
 * injection and again after it, because getForegroundInfo can only use the injected notification
 * helper once injection is done. It then chooses an action from the "arg_save_all" input and hands
 * the directories to MapsManager. Each callback publishes a count, index and map name as progress.
 * The companion enqueues either a one-time expedited job or a weekly periodic job; both use the
 * same no-requirement constraints. cancelPeriodicWork stops both.
 */
package cz.ralranor.wdfleet3d.services.work

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.services.maps.MapsManager
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.delay
import timber.log.Timber

class MapsMd5Work(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    @Inject
    lateinit var mapsManager: MapsManager

    @Inject
    lateinit var notificationHelper: NotificationHelper

    override suspend fun doWork(): Result {
        Timber.d("Worker doWork")
        try {
            // Before injection the foreground info falls back to the default service notification
            setForegroundInfo()
            FleetApp.getComponent(applicationContext).inject(this)
            // The second call replaces the fallback notification with the one from the injected
            // helper.
            setForegroundInfo()
            val mapDirs = BrilabexLibUtils.getBrilabexMapsDirs(applicationContext)
            // A missing key defaults to true. The periodic job always passes true, so only
            // scheduleExpeditedWork with saveAll false selects SAVE_IF_MISSING.
            val action = if (inputData.getBoolean(
                    "arg_save_all",
                    true
                )
            ) MapsManager.EActionMd5.SAVE_ALL else MapsManager.EActionMd5.SAVE_IF_MISSING
            // A null md5 is logged as a hash still being made, and a non-null one as finished.
            // Progress is published in both cases, without waiting for it to be stored.
            mapsManager.parseBrilabexMaps(mapDirs, action) { count, index, map, md5 ->
                if (md5 == null) {
                    Timber.d("Generating md5 hash $index/$count $map")
                } else {
                    Timber.d("Generated  md5 hash $index/$count $map - $md5")
                }
                setProgressAsync(
                    Data.Builder()
                        .putInt("key_count", count)
                        .putInt("key_index", index)
                        .putString("key_map", map)
                        .build()
                )

            }

            // The pauses keep the last progress, and then the emptied progress, visible to
            // observers before the work ends.
            delay(1000)
            setProgress(Data.Builder().build())
            delay(1000)

            Timber.d("Generating md5 hashes is done!")

            return Result.success()
        } catch (e: Exception) {
            Timber.e(e, "Cannot generate md5 hashes!")
        }

        // Any exception during hashing leads to a retry with the one-hour exponential backoff.
        return Result.retry()
    }

    /**
     * A failure to go foreground is only logged, so hashing still goes ahead as ordinary
     * background work.
     */
    private suspend fun setForegroundInfo() {
        try {
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Timber.e(e, "Cannot set foreground info!")
        }
    }

    /**
     * notificationHelper is lateinit, so before injection reading it throws, and the static
     * default service notification is used instead. The notification id is 1; the foreground type
     * is given from Android Q, with 0 before that.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = try {
            notificationHelper.getForegroundNotificationOrDefault()
        } catch (e: UninitializedPropertyAccessException) {
            NotificationHelper.getServiceNotification(applicationContext)
        }
        return ForegroundInfo(
            1,
            notification,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            } else 0
        )
    }

    companion object {

        val TAG: String = MapsMd5Work::class.java.simpleName
        /**
         * A separate unique name stops the one-time job and the periodic job from replacing each
         * other.
         */
        val TAG_ONE_TIME: String = "${TAG}_one_time"

        /**
         * With KEEP, a request made while a one-time job is still queued or running is dropped,
         * even one with a different saveAll. If expedited quota runs out, the job runs as normal
         * work.
         */
        fun scheduleExpeditedWork(context: Context, saveAll: Boolean) {
            val constraints = constraints()

            val inputData =
                Data.Builder().putBoolean("arg_save_all", saveAll).build()

            val uploadWorkRequestBuilder =
                OneTimeWorkRequest.Builder(MapsMd5Work::class.java)
                    .addTag(TAG_ONE_TIME)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setConstraints(constraints)
                    .setInputData(inputData)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        1,
                        TimeUnit.HOURS
                    )

            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork(
                    TAG_ONE_TIME,
                    ExistingWorkPolicy.KEEP,
                    uploadWorkRequestBuilder.build()
                )
        }

        @JvmStatic
        fun schedulePeriodicWork(context: Context) {
            val constraints = constraints()

            val inputData =
                Data.Builder().putBoolean("arg_save_all", true).build()

            val uploadWorkRequestBuilder =
                PeriodicWorkRequest.Builder(
                    MapsMd5Work::class.java,
                    7,
                    TimeUnit.DAYS
                )
                    .setInitialDelay(7, TimeUnit.DAYS)
                    .addTag(TAG)
                    .setConstraints(constraints)
                    .setInputData(inputData)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        1,
                        TimeUnit.HOURS
                    )

            // Enqueue the periodic work, keeping an already scheduled one
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniquePeriodicWork(
                    TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    uploadWorkRequestBuilder.build()
                )

            Timber.d("scheduleWork")
        }

        /**
         * No condition is required; setRequiresDeviceIdle exists only from API 23.
         */
        private fun constraints(): Constraints {
            val constraintsBuilder =
                Constraints.Builder()
                    .setRequiresCharging(false)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresStorageNotLow(false)
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                constraintsBuilder.setRequiresDeviceIdle(false)
            }

            return constraintsBuilder.build()
        }

        @JvmStatic
        fun cancelPeriodicWork(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG_ONE_TIME)
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        }
    }
}
