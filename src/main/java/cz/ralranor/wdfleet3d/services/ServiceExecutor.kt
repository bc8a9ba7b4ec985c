/*
 * Runs short blocking calls off the caller's thread and logs their failures. The companion looks
 * up the app's ServiceExecutor through FleetApp's component for each call and uses it to start
 * foreground services and to enqueue SafeJob work. The scheduler wraps a single-thread executor,
 * so work scheduled on it runs one task at a time, in the order it was queued.
 */
package cz.ralranor.wdfleet3d.services

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.app.SafeJob
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.utils.Utils
import hu.akarnokd.rxjava3.consumers.SingleConsumers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.Executors

class ServiceExecutor {
    private val compositeDisposable = CompositeDisposable()
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    // Runs the task on a single background thread; the result is its duration in milliseconds
    fun execute(service: () -> Unit) {
        val task = Utils.backgroundSingle({
            val startTime = System.currentTimeMillis()
            service()
            val endTime = System.currentTimeMillis()

            (endTime - startTime)
        }, scheduler)

        // The success value is ignored and only errors are handled, by logging them; the
        // subscription is tracked in compositeDisposable.
        SingleConsumers.subscribeAutoDispose(task, compositeDisposable, {}) { error ->
            Timber.e(error, "Service start error")
        }
    }

    companion object {
        fun execute(context: Context, service: () -> Unit) {
            val component = FleetApp.getComponent(context)

            component.serviceExecutor().execute(service)
        }

        @JvmStatic
        fun startForegroundService(context: Context, serviceIntent: Intent) {
            // ContextCompat picks startForegroundService or startService by API level, and that
            // call itself happens inside a ServiceExecutor task.
            ServiceExecutor.execute(context) { ContextCompat.startForegroundService(context, serviceIntent) }
        }

        fun enqueueWork(
            appContext: Context,
            clazz: Class<out SafeJob>,
            jobId: Int,
            bundle: Bundle? = null
        ) {
            ServiceExecutor.execute(appContext) {
                SafeJob.enqueueWork(appContext, clazz, jobId, bundle)
            }
        }
    }
}
