/*
 * Asks whether to stop a route and acts on the answer. getIntent builds a two-choice dialog, shown
 * with a notification, whose result goes back to the service through a pending intent that carries
 * this dialog's parameters. onResult then either stops the route or reports a user cancel to the
 * route state machine, using the Params given at construction.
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

class DialogStopRoute : DialogSimpleSelect {

    /**
     * Params is Parcelable so that it can travel inside an Intent along with the dialog.
     */
    @Parcelize
    data class Params(
        val routeId: Int,
        val attempts: Int,
        val timerForStop: Boolean,
        val shiftedDateTime: Timestamp
    ) : Parcelable

    companion object {}

    constructor(params: Params) : super(params)
    constructor(intent: Intent) : super(intent)

    override fun type(): EDialog = EDialog.STOP_ROUTE

    fun getIntent(routeMonitoring: RouteMonitoring): IntentWithNotification {
        // params is held as the base type, so each access casts it back to Params; params of any
        // other type would throw ClassCastException here.
        routeMonitoring.log("stop route: show dialog - attempts %s", (params as Params).attempts)
        return DialogSimpleSelectActivity.Builder(routeMonitoring.context, routeMonitoring.pPref)
            .setMessage(routeMonitoring.context.getString(R.string.active_route_dialog_stop_route))
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.cancel)
            .setTimer(if ((params as Params).timerForStop) 1 else 2)
            .setTimerInBackground(true)
            .setCancelItemId(2)
            .setCustomIntent(
                routeMonitoring.ls.getPendingIntentForService(
                    routeMonitoring.ls.intentForDialog.also {
                        // Adds this dialog's parameters to the service intent before it is wrapped
                        // as the pending intent for the dialog.
                        it.putDialogParameters()
                    }
                )
            )
            .setAlert(9)
            .setAetrMode(false)
            .setClearBeforeCreatedDialogs(true)
            .buildWithNotification()
    }

    override fun onResult(intent: Intent, routeMonitoring: RouteMonitoring) {
        super.onResult(intent, routeMonitoring)
        DialogSimpleSelectActivity.Output(intent).let {
            val id = it.id
            // A routeId of 0 or below ignores the answer: no stop and no event.
            if ((params as Params).routeId > 0) {
                if (id == 1) {
                    // The stop uses shiftedDateTime from Params, not the moment the answer
                    // arrived.
                    routeMonitoring.routeStop((params as Params).routeId, (params as Params).shiftedDateTime)
                } else if (id == 2 && it.from == EFrom.USER) {
                    routeMonitoring.processRouteEvent(Events.OnStopRouteUserCancel)
                }
            }
        }
    }
}
