/*
 * Receiver that, for any broadcast it gets, injects the preferences and asks Utils to start the
 * location service if needed.
 */
package cz.ralranor.wdfleet3d.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject
import timber.log.Timber

class RestartReceiver : BroadcastReceiver() {
    @Inject
    lateinit var lPref: LoggedPref

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.i("Receiver %s", intent?.action)
        // With a null context nothing runs. Injection must come before the Utils call, because
        // lPref is lateinit.
        context?.applicationContext?.let {
            val app = FleetApp.getComponent(it)
            app.inject(this)
            Utils.startLocationServiceIfNeed(it, lPref)
        }
    }

}
