/*
 * Watches the usage-stats app-op and broadcasts changes over the default EventBus. If NetworkUtils
 * reports no permission at construction, the class registers an AppOpsManager listener. When the
 * op changes, the listener checks the permission again, unregisters itself and calls
 * setUsageStatsPermissionDenied. That call stores the flag and posts Allowed or Denied.
 */
package cz.ralranor.wdfleet3d.utils.network

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class PermissionWatcher(private val context: Context) {

    private val isUsageStatsPermissionDenied = AtomicBoolean(false)

    private val listenerUsageStats = object : AppOpsManager.OnOpChangedListener {
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onOpChanged(op: String, packageName: String) {
            Timber.v("Watcher for OPSTR_GET_USAGE_STATS")
            val mode =
                NetworkUtils.hasPermissionToReadNetworkHistory(context)
            val appOpsManager =
                context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            // Unregistering here means only the first change is reported; to keep watching,
            // startWatchingAppUsageStats must be called again.
            appOpsManager?.stopWatchingMode(this)
            setUsageStatsPermissionDenied(!mode)
        }
    }

    init {
        if (!NetworkUtils.hasPermissionToReadNetworkHistory(context)) {
            startWatchingAppUsageStats()
        }
    }


    fun startWatchingAppUsageStats() {
        val appOpsManager =
            context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
        appOpsManager?.startWatchingMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            context.applicationContext.packageName, listenerUsageStats
        )
    }

    fun setUsageStatsPermissionDenied(isDenied: Boolean) {
        isUsageStatsPermissionDenied.set(isDenied)
        val event = if (isDenied) EventUsageStats.EventUsageStatsDenied else EventUsageStats.EventUsageStatsAllowed
        EventBus.getDefault().post(event)
    }

    fun notifyUsageStatsPermission() {
        // Posts Denied without checking the permission or changing the stored flag.
        EventBus.getDefault().post(EventUsageStats.EventUsageStatsDenied)
    }
}
