/*
 * Entry callback for Counter2 that calls machine.checkAetrForNoneRide with index 2 and the Ride
 * and Idle states, passing no automatic-start value, unlike Counter1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CheckAetrOnCounter2Entry(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle
) : (States.RideAetr.Counter.Counter2, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.RideAetr.Counter.Counter2, it: TransitionParams<*>) {
        machine.checkAetrForNoneRide(2, stateRide, stateIdle)
    }
}
