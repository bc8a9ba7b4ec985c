/*
 * Background job that asks the web service for fleet data. enqueueWork packs the session id and
 * the notify and route-reload flags into a Bundle and schedules job 1001. onHandleWork reads them
 * back and calls getWdFleetData on the WebService injected in onCreate.
 * enqueueWorkIfIsNotScheduled checks id 1001 first and schedules only when it isn't already
 * scheduled.
 */
package cz.ralranor.wdfleet3d.services.job

import android.content.Context
import android.os.Bundle
import androidx.core.app.BaseSafeJobImpl
import androidx.core.app.SafeJob
import androidx.work.WorkerParameters
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.services.ServiceExecutor
import timber.log.Timber
import javax.inject.Inject

class GetDataService : SafeJob {
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams)
    constructor() : super()

    @Inject
    lateinit var mWebService: WebService

    override fun onCreate() {
        super.onCreate()
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override suspend fun onHandleWork(bundle: Bundle) {
        Timber.d("handleWork")
        // These defaults match enqueueWork's defaults, so a Bundle missing a key behaves like the
        // default call.
        val sessionId = bundle.getInt(KEY_SESSION_ID, -2)
        val notify = bundle.getBoolean(KEY_NOTIFY, true)
        val forceReloadRoutes = bundle.getBoolean(KEY_FORCE_RELOAD_ROUTES, false)
        mWebService.getWdFleetData(notify, -1, sessionId, forceReloadRoutes)
    }

    companion object {
        private const val KEY_SESSION_ID = "KEY_SESSION_ID"
        private const val KEY_NOTIFY = "KEY_NOTIFY"
        private const val KEY_FORCE_RELOAD_ROUTES = "KEY_FORCE_RELOAD_ROUTES"

        @JvmStatic
        fun enqueueWork(context: Context, sessionId: Int = -2, notify: Boolean = true, forceReloadRoutes: Boolean = false) {
            Timber.d("enqueueWork")
            val applicationContext = context.applicationContext
            val bundle = Bundle()
            bundle.putBoolean(KEY_NOTIFY, notify)
            bundle.putBoolean(KEY_FORCE_RELOAD_ROUTES, forceReloadRoutes)
            bundle.putInt(KEY_SESSION_ID, sessionId)
            ServiceExecutor.enqueueWork(applicationContext, GetDataService::class.java, 1001, bundle)
        }

        /**
         * Lets callers, Java ones included through JvmStatic, set both flags while keeping the
         * default session id -2.
         */
        @JvmStatic
        fun enqueueWork(context: Context, notify: Boolean, forceReloadRoutes: Boolean) {
            enqueueWork(context, -2, notify, forceReloadRoutes)
        }

        fun enqueueWorkIfIsNotScheduled(context: Context) {
            // The check runs in a ServiceExecutor task, and enqueueWork then submits a further
            // task for the actual enqueue.
            ServiceExecutor.execute(context) {
                val isScheduled = BaseSafeJobImpl.isScheduled(context, 1001)
                Timber.d("enqueueWork - isScheduled %s", isScheduled)
                if (!isScheduled) {
                    enqueueWork(context)
                }
            }
        }
    }
}
