/*
 * Exit action of the Leave state. It sets isLeaveFromRest on the ride object shared through
 * CheckStateInit.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

class RideLeaveAction(
    private val ride: States.Vehicle.Ride
) : (States.Rest.Leave, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Rest.Leave, event: TransitionParams<*>) {
        // Only sets the flag to true; neither the state nor the transition parameters are read.
        ride.isLeaveFromRest = true
    }
}
