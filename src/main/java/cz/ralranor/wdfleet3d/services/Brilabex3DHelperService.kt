package cz.ralranor.wdfleet3d.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import timber.log.Timber

/**
 * Helper service of the maker's 3D navigation. Utils.stopServices stops it together with the app's
 * other services.
 */
class Brilabex3DHelperService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    companion object {

        @JvmStatic
        fun stopService(context: Context) {
            val stopped = context.stopService(Intent(context, Brilabex3DHelperService::class.java))
            Timber.d("Brilabex 3D helper service stopped: %b", stopped)
        }
    }
}
