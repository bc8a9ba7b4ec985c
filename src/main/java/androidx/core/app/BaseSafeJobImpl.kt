/*
 * Runs a unit of background work as a WorkManager coroutine worker, and schedules it. enqueueWork
 * packs a Bundle into input Data with an expedited flag and a jobId tag. doWork reads these back
 * and may promote the worker to the foreground. It then injects dependencies in onCreate, passes
 * the Bundle to onHandleWork on the IO dispatcher, and finally calls onDestroy. Subclasses supply
 * onHandleWork from ISafeJob.
 */
package androidx.core.app

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.annotation.RestrictTo
import androidx.core.os.bundleOf
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.utils.hasRunningForegroundService
import cz.ralranor.wdfleet3d.utils.isWorkScheduled

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class BaseSafeJobImpl(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), ISafeJob {

    // Always fails: a worker cannot be built without a context and parameters
    constructor() : this(null!!, null!!)

    /**
     * Set only by the injection in onCreate and uninitialized before it; getForegroundInfo catches
     * that uninitialized state.
     */
    @Inject
    lateinit var mNotificationHelper: NotificationHelper

    @CallSuper
    open fun onCreate() {
        // Overrides must call super so the helper is injected before they touch it.
        val component = FleetApp.getComponent(applicationContext)
        component.inject(this)
    }

    /**
     * Any failure while building or applying the foreground info is logged and swallowed, so the
     * work still runs without foreground status.
     */
    private suspend fun setForegroundInfo() {
        try {
            val foregroundInfo = getForegroundInfo()
            setForeground(foregroundInfo)
        } catch (e: Exception) {
            Timber.e(e, "Cannot set foreground info!")
        }
    }

    /**
     * Returns success whenever onHandleWork returns normally; if it throws, onDestroy is skipped
     * and the exception propagates out of doWork.
     */
    override suspend fun doWork(): Result {
        val expedited = inputData.getBoolean(KEY_EXPEDITED, false)
        if (expedited) {
            // This call runs before injection, so getForegroundInfo falls back to the static
            // service notification.
            setForegroundInfo()
        }

        Timber.d("Job expedited: $expedited")
        onCreate()

        if (expedited) {
            // Repeated after onCreate so the injected helper's notification replaces the fallback
            // one.
            setForegroundInfo()
        }
        withContext(Dispatchers.IO) {
            onHandleWork(inputData.toBundle())
        }
        onDestroy()
        return Result.success()
    }

    /**
     * Uses notification id 1; on API 29 and up it declares data sync plus location service types,
     * and below that it passes 0.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification: Notification = try {
            mNotificationHelper.getForegroundNotificationOrDefault()
        } catch (e: UninitializedPropertyAccessException) {
            NotificationHelper.getServiceNotification(applicationContext)
        }
        return ForegroundInfo(
            1, notification,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC or
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            } else {
                0
            }
        )
    }

    @CallSuper
    open fun onDestroy() {

    }

    companion object {
        private const val KEY_EXPEDITED = "expedited"

        fun enqueueWork(
            appContext: Context,
            clazz: Class<out SafeJob>,
            jobId: Int,
            bundle: Bundle? = null
        ) {
            // The flag travels inside the input data so doWork knows whether to request foreground
            // status.
            val expedited: Boolean = hasRunningForegroundService(appContext)
            val bundle = bundle ?: bundleOf()
            // A caller-supplied bundle is modified in place with this key.
            bundle.putBoolean(KEY_EXPEDITED, expedited)
            val inputData = bundle.toData()
            val workManager = WorkManager.getInstance(appContext)
                // Use jobId.toString() as the tag, so isWorkScheduled can look the work up
                val builder = OneTimeWorkRequest.Builder(clazz)
                    .addTag(jobId.toString())
                    .setInputData(inputData)
                if (expedited) {
                    // If the expedited quota is exhausted, the request runs as ordinary work
                    // rather than being rejected.
                    builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                }
                workManager.enqueue(builder.build())
        }

        /**
         * Looks up the same jobId string that enqueueWork adds as a tag.
         */
        fun isScheduled(context: Context, jobId: Int): Boolean {
            return isWorkScheduled(context, jobId.toString())
        }

        /**
         * Suspends the caller until run has finished on the main dispatcher.
         */
        suspend fun runInMainThread(run: () -> Unit) {
            withContext(Dispatchers.Main) {
                run()
            }
        }
    }

    /**
     * Same service types as getForegroundInfo, but with the caller's notification id instead of 1.
     */
    override suspend fun startForegroundNotification(notificationId: Int, notification: Notification) {
        setForeground(ForegroundInfo(
            notificationId, notification,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC or
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            } else {
                0
            }
        ))
    }

    /**
     * Foreground status ends on its own when the worker finishes.
     */
    override suspend fun stopForegroundNotification() {
        // Do nothing
    }
}
