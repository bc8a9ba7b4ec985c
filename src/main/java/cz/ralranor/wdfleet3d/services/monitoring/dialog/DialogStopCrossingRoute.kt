/*
 * Asks whether to stop the current crossing route and acts on the answer. getIntent builds a
 * yes/cancel dialog with a notification from the Params. onResult stops the crossing route at the
 * stored time on yes, or reports a user cancel. Unlike the start dialogs, Params carries no ride
 * flag, because crossingRouteStop takes only the time.
 */
package cz.ralranor.wdfleet3d.services.monitoring.dialog

import android.content.Intent
import android.os.Parcelable

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Events
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.ui.activities.model.IntentWithNotification
import cz.ralranor.wdfleet3d.ui.custom.EFrom
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import kotlinx.parcelize.Parcelize

class DialogStopCrossingRoute : DialogSimpleSelect {

    companion object

    /**
     * attempts is only logged, timerForStop picks the setTimer argument, and shiftedDateTime is
     * the time passed to crossingRouteStop.
     */
    @Suppress("unused")
    @Parcelize
    data class Params(val attempts: Int,
                      val timerForStop: Boolean,
                      val shiftedDateTime: Timestamp): Parcelable

    constructor(params: Params) : super(params)

    constructor(intent: Intent) : super(intent)

    override fun type(): EDialog = EDialog.STOP_CROSSING_ROUTE

    fun getIntent(routeMonitoring: RouteMonitoring): IntentWithNotification = routeMonitoring.run{
        log("stop crossing route: show dialog - attempts %s", (params as Params).attempts)
        // Item ids 1 and 2 and cancel id 2 must stay in step with the cases in onResult. The
        // answer comes back through a service pending intent carrying this dialog's parameters.
        DialogSimpleSelectActivity.Builder(context, pPref)
            .setMessage(R.string.crossing_route_dialog_stop)
            .addInputItem(1, R.string.yes,true)
            .addInputItem(2, R.string.cancel,false)
            .setTimer(if((params as Params).timerForStop) 1 else 2)
            .setTimerInBackground(true)
            .setCancelItemId(2)
            .setCustomIntent(ls.getPendingIntentForService(ls.intentForDialog.apply { putDialogParameters() }))
            .setAlert(7)
            .setAetrMode(false)
            .setClearBeforeCreatedDialogs(true)
            .buildWithNotification()
    }

    override fun onResult(intent: Intent, routeMonitoring: RouteMonitoring) {
        super.onResult(intent, routeMonitoring)

        val output = DialogSimpleSelectActivity.Output(intent)
        when (output.id) {
            1 -> routeMonitoring.crossingRouteStop((params as Params).shiftedDateTime)
            // A cancel that did not come from the user leaves the route untouched and raises no
            // event.
            2 -> if (output.from == EFrom.USER) {
                routeMonitoring.processRouteEvent(Events.OnCheck.CrossRoute.StopUserCancel)
            }
        }
    }
}
