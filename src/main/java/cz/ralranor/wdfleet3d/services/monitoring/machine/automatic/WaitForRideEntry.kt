/*
 * Entry action for WaitForRide that only logs that the stop is done; it ignores both the state and
 * the transition parameters.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import ru.velvorix.kstatemachine.TransitionParams

class WaitForRideEntry(private val machine: AutomaticMachine) : (Stop.Leave.WaitForRide, TransitionParams<*>) -> Unit {
    override operator fun invoke(waitForRide: Stop.Leave.WaitForRide, transitionEvent: TransitionParams<*>) {
        machine.log("Stop: was Done and wait for Ride")
    }
}
