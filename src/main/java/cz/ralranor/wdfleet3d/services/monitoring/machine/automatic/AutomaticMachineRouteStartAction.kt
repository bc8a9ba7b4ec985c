/*
 * Starts a route in the machine. It first sends a synthetic speed event: OnSpeedAbove20 with "22"
 * for a ride, otherwise OnSpeedBelow20 with "18", stamped with the current local time. It then
 * sends StartByAutomatic, and finally notifies either the watchers or the user.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.utils.TimeUtils

internal class AutomaticMachineRouteStartAction(
    private val machine: AutomaticMachine,
    private val isRide: Boolean,
    private val isAutomatic: Boolean,
    private val route: Route
) : () -> Unit {
    override fun invoke() {
        machine.processRouteEvent(if (isRide) {
            Events.OnSpeedAbove20(
                "22",
                Time(TimeUtils.getNowLocalDateTimeMillis())
            )
        } else {
            Events.OnSpeedBelow20(
                "18",
                Time(TimeUtils.getNowLocalDateTimeMillis())
            )
        })
        // The start event always follows the speed event, in this order, on every call.
        machine.processRouteEvent(Events.OnRoute.StartByAutomatic)
        // Exactly one notification happens per call: a RouteWasStarted watcher action when
        // automatic, otherwise the route-started dialog for the same route.
        if (isAutomatic) {
            machine.rm.fireActionForWatcher(RouteMonitoringWatcher.Action.RouteWasStarted(route))
        } else {
            machine.showDialogOkRouteWasStarted(route)
        }
    }
}
