/*
 * Logs data usage on a schedule in the background. The worker gets its preferences and main
 * database through the app's injection component, then passes them to LogUtils.logDataUsageNow and
 * turns that call's answer into a WorkManager result. The companion schedules the worker as a
 * unique periodic job with no device constraints.
 */
package cz.ralranor.wdfleet3d.services.work

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.LogUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class LogDataUsageWork(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mMainDb: DatabaseMain

    /**
     * The fields are lateinit, so injection must finish before doWork reads them. If it has not,
     * the first access throws.
     */
    init {
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override fun doWork(): Result {
        Timber.d("Worker doWork")
        try {
            val result = LogUtils.logDataUsageNow(applicationContext, mPPref, mMainDb, 7, false)
            // The helper returns a nullable Boolean. Only true counts as success; false or null
            // asks WorkManager to retry.
            return if (result != null && result) Result.success() else Result.retry()
        } catch (e: Exception) {
            Timber.e(e, "Cannot log data usage!")
        }

        // This is reached only after an exception, so a thrown error is retried too.
        return Result.retry()
    }

    companion object {

        val TAG: String = LogDataUsageWork::class.java.simpleName

        /**
         * Because of KEEP, calling this again while the job exists changes nothing and does not
         * reset its five-day schedule.
         */
        fun schedulePeriodicWork(context: Context) {
            val constraintsBuilder =
                Constraints.Builder()
                    .setRequiresCharging(false)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresStorageNotLow(false)
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)

            // setRequiresDeviceIdle exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                constraintsBuilder.setRequiresDeviceIdle(false)
            }

            val constraints = constraintsBuilder.build()

            // On retry the delay starts at one hour and doubles with each attempt, up to
            // WorkManager's backoff cap.
            val uploadWorkRequestBuilder = PeriodicWorkRequest.Builder(
                LogDataUsageWork::class.java,
                5,
                TimeUnit.DAYS
            )
                .addTag(TAG)
                .setConstraints(constraints)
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
    }
}
