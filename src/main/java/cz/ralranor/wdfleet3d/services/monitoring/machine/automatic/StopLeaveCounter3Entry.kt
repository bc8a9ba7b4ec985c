/*
 * Entry action of the third counter in the stop-leave chain. It forwards the Ride and Idle states
 * it was built with, together with the count, to checkLeaveFromStop.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Idle
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Ride
import ru.velvorix.kstatemachine.TransitionParams

internal class StopLeaveCounter3Entry(
    private val machine: AutomaticMachine,
    private val stateRide: Ride,
    private val stateIdle: Idle
) : (Stop.Leave.Counter.Counter3, TransitionParams<*>) -> Unit {

    /**
     * Passes 3 to checkLeaveFromStop on each entry into Counter3. SpeedBelow20Listener passes 0
     * for the same check.
     */
    override fun invoke(counter3: Stop.Leave.Counter.Counter3, transitionParams: TransitionParams<*>) {
        // The transition params are ignored. StopLeaveCounter2Entry makes the same call and
        // differs only in the count.
        machine.checkLeaveFromStop(3, stateRide, stateIdle)
    }

}
