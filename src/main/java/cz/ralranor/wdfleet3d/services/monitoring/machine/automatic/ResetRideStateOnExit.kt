/*
 * Callback run with the active Route state that clears per-ride data: the Idle state's perimeter
 * and last AETR item, and the leave-from-rest flags on two Ride state instances.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class ResetRideStateOnExit(
    private val stateIdle: States.Vehicle.Idle,
    private val stateRide: States.Vehicle.Ride,
    private val stateNoneRide: States.Vehicle.Ride
) : (States.Route.Active, TransitionParams<*>) -> Unit {
    override fun invoke(route: States.Route.Active, it: TransitionParams<*>) {
        stateIdle.resetPerimeter()
        stateIdle.lastAetrItemForRide = null
        stateRide.isLeaveFromRest = false
        stateNoneRide.isLeaveFromRest = false
    }
}
