/*
 * Feeds the machine a synthetic speed event, then marks the crossing as started automatically. The
 * event is OnSpeedAbove20 with "22" when isRide is set, otherwise OnSpeedBelow20 with "18", each
 * stamped with the current local time.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.utils.TimeUtils

internal class AutomaticMachineCrossingRouteStartAction(
    private val machine: AutomaticMachine,
    private val isRide: Boolean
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
        // The flag is set through the type name, so it is shared by every user of
        // States.Route.Crossing, not held per instance.
        States.Route.Crossing.isFromAutomaticRouteStart = true
    }
}
