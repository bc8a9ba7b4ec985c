/*
 * Chooses where a ride-check reset event sends the machine. If the crossing auto-start preference
 * is on, the target is the crossing start parent state; otherwise it is the Counter30MinFreeze
 * ride state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionDirection
import ru.velvorix.kstatemachine.targetState

internal class AutomaticMachineRideCheckResetDirection(
    private val machine: AutomaticMachine
) : (Events.OnStartRouteRideCheckReset) -> TransitionDirection {
    /**
     * The preference is queried on each event rather than captured when this object is built.
     */
    override fun invoke(it: Events.OnStartRouteRideCheckReset): TransitionDirection =
        if (machine.pPref.routeMonitoringCrossingAutoStartEnabled()) {
               //automatic crossing
               targetState(States.Cross.Start.Parent)
           } else {
               //normal automatic
               targetState(States.Start.Ride.Counter30MinFreeze)
           }
}
