/*
 * Defines the dialog shown once a route has started, with that Route as its parameters. getIntent
 * builds a one-button select dialog with a notification, whose result goes back to the service
 * through an Intent tagged with this dialog's type and Route. onResult later reads that answer
 * and, on confirmation, relays a RouteWasStarted action.
 */
package cz.ralranor.wdfleet3d.services.monitoring.dialog

import android.content.Intent
import android.os.Parcelable
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.ui.activities.model.IntentWithNotification
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import kotlinx.parcelize.Parcelize

class DialogRouteWasStarted : DialogSimpleSelect {

    @Parcelize
    data class Params(val route: Route) : Parcelable

    constructor(params: Params) : super(params)
    constructor(intent: Intent) : super(intent)

    override fun type(): EDialog {
        return EDialog.ROUTE_WAS_STARTED
    }

    /**
     * This runs inside routeMonitoring for its context, preferences and ls, while
     * putDialogParameters still binds to this dialog. A null route name becomes an empty string in
     * the message. Item 1 is the OK answer and 2 the cancel id, the ids onResult compares against.
     */
    fun getIntent(routeMonitoring: RouteMonitoring): IntentWithNotification =
        routeMonitoring.run {
            log("show dialog OK - Route was started")
            DialogSimpleSelectActivity.Builder(this.context, this.pPref)
            .setMessage(context.getString(R.string.active_route_dialog_was_started,(params as Params).route.mRouteName.orEmpty()))
            .addInputItem(1, R.string.ok, true)
            .setTimer(1)
            .setTimerInBackground(true)
            .setCancelItemId(2)
            .setCustomIntent(
                ls.getPendingIntentForService(
                    ls.intentForDialog.apply {
                        putDialogParameters()
                    }
                )
            )
            .setAlert(10)
            .setAetrMode(false)
            .setClearBeforeCreatedDialogs(false)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .buildWithNotification()
        }


    override fun onResult(intent: Intent, routeMonitoring: RouteMonitoring) {
        super.onResult(intent, routeMonitoring)
        val output = DialogSimpleSelectActivity.Output(intent)
        // The notification or alarm is cancelled before the answer is checked, whatever the answer
        // is.
        cancelNotificationOrAlarm(routeMonitoring, output)
        val id = output.id
        // A null route id counts as 0, so such routes never relay. For example, mIdRoute 5 with
        // answer 1 emits the action, while answer 2 does nothing.
        if (((params as Params).route.mIdRoute ?: 0) > 0) {
            if (id == 1)
            //Starting route
                routeMonitoring.routeMonitoringWatcher.relayAction.accept(
                    RouteMonitoringWatcher.Action.RouteWasStarted(
                        route = (params as Params).route
                    )
                )
        }
    }

    companion object
}
