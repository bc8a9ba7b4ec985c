/*
 * Background job that starts the BLE scanning service and restarts it on certain state events.
 * From onCreate to onDestroy it is registered on the default EventBus and receives BleStateEvent
 * on the main thread. onHandleWork starts BleServiceLe only when the SDK supports BLE, and
 * enqueueWork schedules the job under id 1002 using the application context.
 */
package cz.ralranor.wdfleet3d.services.job

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.SafeJob
import androidx.work.WorkerParameters
import cz.ralranor.wdfleet3d.services.BleServiceLe
import cz.ralranor.wdfleet3d.services.ServiceExecutor
import cz.ralranor.wdfleet3d.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class BleScanService : SafeJob {
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams)
    constructor() : super()

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SwitchIntDef")
    fun onEventMainThread(event: BleServiceLe.BleStateEvent) {
        Timber.d("state is %d", event.state)
        // For states 5, 6 and 7, the service is stopped and then started again as a foreground
        // service from the same intent, which carries command 2; the restart goes through
        // ServiceExecutor.
        when (event.state) {
            5, 6, 7 -> {
                val serviceIntent = Intent(applicationContext, BleServiceLe::class.java)
                serviceIntent.putExtra("ble_service_command", 2)
                applicationContext.stopService(serviceIntent)
                ServiceExecutor.startForegroundService(applicationContext, serviceIntent)
            }
        }
    }

    override suspend fun onHandleWork(bundle: Bundle) {
        Timber.d("handleWork")
        if (Utils.isBleSupportedInSdk()) {
            BleServiceLe.startForegroundService(applicationContext, 1)
        }
    }

    companion object {

        fun enqueueWork(context: Context) {
            Timber.d("enqueueWork")
            val applicationContext = context.applicationContext
            ServiceExecutor.enqueueWork(applicationContext, BleScanService::class.java, 1002)
        }
    }
}
