/*
 * Declares what a location service gives its users: the current mode, the last AetrItem, AETR text
 * by index, its lifecycle, an intent for dialogs and a way to wrap an intent in a pending intent.
 * Every dialog method is annotated @MainThread.
 */
package cz.ralranor.wdfleet3d.services.monitoring

import android.app.PendingIntent
import android.content.Intent
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.ui.activities.model.IntentWithNotification

interface ILocationService {

    fun getMode(): Int

    fun lastAetrItem(): AetrItem?

    @MainThread
    fun showDialog(intentWithNotification: IntentWithNotification)

    @MainThread
    fun showDialog(intentWithNotification: IntentWithNotification, isRouteExist: Boolean)

    @MainThread
    fun showCarStoppedDialog()

    @MainThread
    fun showUndoneStopDialog()

    @MainThread
    fun showArrivalDialog(index: Int)

    @MainThread
    fun showLeaveDialog(index: Int)

    @MainThread
    fun showCarDrivingDialog(index: Int)

    /**
     * The pending intent may be null, while the intent in the pair is always non-null.
     */
    fun getPendingIntentForService(intent: Intent): Pair<PendingIntent?, Intent>

    fun getAetrText(index: Int): Any

    fun lifecycle(): Lifecycle

    val intentForDialog: Intent
}
