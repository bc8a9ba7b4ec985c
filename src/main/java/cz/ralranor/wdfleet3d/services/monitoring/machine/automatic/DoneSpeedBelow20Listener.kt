/*
 * Transition listener that asks the machine to check leaving a stop, with a count of 0, whenever
 * its transition fires. It passes along the Ride and Idle states it was built with.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Idle
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Ride
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class DoneSpeedBelow20Listener(
    private val machine: AutomaticMachine,
    private val stateRide: Ride,
    private val stateIdle: Idle
) : Transition.Listener {

    /**
     * Passes 0 to checkLeaveFromStop, where Counter3OnEntry passes 3. Fires on Done's
     * OnSpeedBelow20 transition.
     */
    override fun onTriggered(transitionParams: TransitionParams<*>) {
        // The transition params are not read. Only the count and the two stored states reach the
        // check.
        machine.checkLeaveFromStop(0, stateRide, stateIdle)
    }

}
