/*
 * Entry action for Counter2 that runs the machine's AETR check with step number 2 and the ride and
 * idle states.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CounterTwoEntryAction(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
) : (States.IdleAetr.Counter.Counter2, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.IdleAetr.Counter.Counter2, it: TransitionParams<*>) {
        // No automatic-start flag is given here, unlike the Counter1 call.
        machine.checkAetrForNoneIdle(2, stateRide, stateIdle)
    }
}
