/*
 * Exit action for WaitForRide. When that state is left, it hands the triggering transition
 * parameters and the idle state's near distance with perimeter to the machine's leaving check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle
import ru.velvorix.kstatemachine.TransitionParams

class WaitForRideExit(private val machine: AutomaticMachine, private val stateIdle: Vehicle.Idle) : (Stop.Leave.WaitForRide, TransitionParams<*>) -> Unit {
    override operator fun invoke(waitForRide: Stop.Leave.WaitForRide, transitionEvent: TransitionParams<*>) {
        machine.checkLeavingFromStopSameWithFinish(transitionEvent, machine.getNearDistanceWithPerimeter(stateIdle))
    }
}
