/*
 * Fetches fleet data periodically, pairing an in-process timer with a WorkManager periodic worker
 * registered under one tag. The worker injects its web service and preferences when it is
 * constructed. Its doWork calls the web service directly only when isWorkScheduled reports no work
 * for "1001". In every case, doWork then lets Utils decide whether to start the location service.
 * The timer path goes through GetDataService.enqueueWorkIfIsNotScheduled instead.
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
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.isWorkScheduled
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class GetDataRegistrarWork(app: Context, factoryParams: WorkerParameters) :
    Worker(app, factoryParams) {

    @Inject
    lateinit var mWebService: WebService

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mLPref: LoggedPref

    /**
     * Injecting in init makes the lateinit fields ready before WorkManager calls doWork.
     */
    init {
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override fun doWork(): Result {
        val isScheduled = isWorkScheduled(applicationContext, "1001")
        Timber.d("Long-term Worker doWork - isScheduled %s", isScheduled)
        // The fetch is skipped when "1001" is already scheduled, but the location-service step
        // below still runs.
        if(!isScheduled) {
            getWdFleetData()
        }
        Utils.startLocationServiceIfNeed(applicationContext, mLPref)
        // doWork returns success on every path that does not throw, so the backoff set at
        // scheduling only matters for exceptions.
        return Result.success()
    }

    private fun getWdFleetData() {
        mWebService.getWdFleetData(true, -1, -2, false)
    }

    companion object {
        val TAG = GetDataRegistrarWork::class.java.simpleName
        private fun work(ctxApp: Context) {
            Timber.d("doWork")
            GetDataService.enqueueWorkIfIsNotScheduled(ctxApp)
        }

        @JvmStatic
        fun schedulePeriodicWork(context: Context, frequently: Boolean) {
            val ctxApp = context.applicationContext
            // For example, frequently=true gives a 1-minute timer and false gives 5 minutes; the
            // WorkManager request stays at 15 minutes in both cases.
            val interval = if (frequently) 1L else 5L
            FleetApp.getComponent(ctxApp).periodicWorkManager()
                .schedulePeriodicWork(interval, TimeUnit.MINUTES, TAG) {
                    Timber.d("Short-term Worker doWork")
                    work(ctxApp)
                }
            val builder = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .setRequiredNetworkType(NetworkType.CONNECTED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setRequiresDeviceIdle(false)
            }
            val constraints = builder.build()
            val worker= PeriodicWorkRequest
                .Builder(
                    GetDataRegistrarWork::class.java, 15, TimeUnit.MINUTES)
                .addTag(TAG)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
            // KEEP leaves an existing request untouched, so switching frequently only affects the
            // timer registered above.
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
            // The timer is cancelled as well as the WorkManager request, because the two are
            // scheduled separately under this tag.
            appComp.periodicWorkManager().cancelWorkByTag(TAG)
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
        }
    }
}
