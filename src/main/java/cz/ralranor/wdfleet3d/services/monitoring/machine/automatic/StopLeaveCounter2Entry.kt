/*
 * On entering Leave Counter2, runs the machine's leave-from-stop check with counter number 2,
 * passing it the vehicle's Ride and Idle states given at construction.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class StopLeaveCounter2Entry(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle
) : (States.Stop.Leave.Counter.Counter2, TransitionParams<*>) -> Unit {
    override fun invoke(
        state: States.Stop.Leave.Counter.Counter2,
        it: TransitionParams<*>
    ) {
        machine.checkLeaveFromStop(2, stateRide, stateIdle)
    }
}
