/*
 * Sets up the Counter1 state when applied to it. On entry it calls machine.checkLeaveFromStop with
 * 1 and the Ride and Idle states, and an OnSpeedAbove20 event moves the machine on to Counter2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter1StateConfig(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle
) :
    (States.Stop.Leave.Counter.Counter1) -> Unit {
    override fun invoke(state: States.Stop.Leave.Counter.Counter1) {
        state.onEntry {
            machine.checkLeaveFromStop(1, stateRide, stateIdle)
        }
        val speedAbove20 = UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(
            machine.unique("speed above 20"),
            state.asState()
        )
        // The custom matcher accepts any OnSpeedAbove20 instance, subtypes included, through an
        // is-check.
        speedAbove20.eventMatcher = Counter1SpeedAbove20Matcher(Events.OnSpeedAbove20::class)
        speedAbove20.targetState = States.Stop.Leave.Counter.Counter2
        state.addTransition(speedAbove20.build())
    }
}
