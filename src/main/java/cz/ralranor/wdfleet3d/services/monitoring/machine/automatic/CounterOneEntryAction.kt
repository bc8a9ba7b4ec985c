/*
 * Entry action for Counter1 that hands step number 1, the ride and idle vehicle states and a flag
 * from the idle None state to the machine's AETR check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CounterOneEntryAction(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
    private val stateAetrNoneIdle: States.Aetr.None,
) : (States.IdleAetr.Counter.Counter1, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.IdleAetr.Counter.Counter1, it: TransitionParams<*>) {
        // Unlike the Counter2 check, this call also passes the value returned by
        // pullIsFromAutomaticStart.
        machine.checkAetrForNoneIdle(1, stateRide, stateIdle, stateAetrNoneIdle.pullIsFromAutomaticStart())
    }

}
