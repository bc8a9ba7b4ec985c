/*
 * Keeps a BLE scan going by enqueueing BleScanService from two sources: an in-app timer and a
 * WorkManager periodic worker. Scheduling registers a 60-second callback with the component's
 * periodicWorkManager and a 900-second unique WorkManager request under the same tag. Both paths
 * call the same private work function. Cancelling has to clear both sources, which
 * cancelPeriodicWork does by tag on each.
 */
package cz.ralranor.wdfleet3d.services.work

import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.services.job.BleScanService
import java.util.concurrent.TimeUnit
import timber.log.Timber

class BleScanRegistrarWork(app: Context, factoryParams: WorkerParameters) :
    Worker(app, factoryParams) {
    override fun doWork(): Result {
        Timber.d("Long-term Worker doWork")
        // Success is returned after the enqueue without any check, so WorkManager never retries
        // this worker.
        work(applicationContext)
        return Result.success()
    }

    companion object {
        val TAG = BleScanRegistrarWork::class.java.simpleName

        private fun work(ctxApp: Context) {
            Timber.d("doWork")
            BleScanService.enqueueWork(ctxApp)
        }

        @JvmStatic
        fun schedulePeriodicWork(context: Context) {
            val ctxApp = context.applicationContext
            FleetApp.getComponent(ctxApp).periodicWorkManager()
                .schedulePeriodicWork(60, TimeUnit.SECONDS, TAG) {
                    Timber.d("Short-term Worker doWork")
                    work(ctxApp)
                }
            val builder = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setRequiresDeviceIdle(false)
            }
            val constraints = builder.build()
            val worker= PeriodicWorkRequest
                .Builder(
                    BleScanRegistrarWork::class.java, 900, TimeUnit.SECONDS)
                .addTag(TAG)
                .setConstraints(constraints)
                .build()
            // KEEP leaves an already enqueued request in place, so repeated calls do not restart
            // its 15-minute period.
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
            val appComp = FleetApp.getComponent(context)
            // The in-app timer is stopped first; cancelling only the WorkManager request would
            // leave the 60-second callback running.
            appComp.periodicWorkManager().cancelWorkByTag(TAG)
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        }
    }
}
