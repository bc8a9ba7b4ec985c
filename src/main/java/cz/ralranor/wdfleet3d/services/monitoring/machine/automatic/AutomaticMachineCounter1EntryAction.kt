/*
 * Entry action for the Counter1 ride state: each time the state is entered, it asks the machine to
 * check for a nearby route to start, passing 1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class AutomaticMachineCounter1EntryAction(
    private val machine: AutomaticMachine
) : (States.Start.Ride.Counter1, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Start.Ride.Counter1, params: TransitionParams<*>) {
        machine.checkNearRouteForStartDuringRide(1)
    }
}
