/*
 * Entry callback for the vehicle Ride state that calls machine.fireAetrEvent() on each entry,
 * ignoring both the state and the transition arguments.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class FireAetrOnRideEntry(private val machine: AutomaticMachine) : (States.Vehicle.Ride, TransitionParams<*>) -> Unit {
    override fun invoke(ride: States.Vehicle.Ride, it: TransitionParams<*>) {
        machine.fireAetrEvent()
    }
}
