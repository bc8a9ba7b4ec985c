/*
 * Configures Counter1, the first of three counter states that cycle 1, 2, 3, 1 on speed-above-20
 * events. On entry it runs the check with index 1, and an OnSpeedAbove20 event moves it to
 * Counter2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter1Config(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
    private val stateAetrNoneRide: States.Aetr.None
) : (States.RideAetr.Counter.Counter1) -> Unit {
    override fun invoke(counter1: States.RideAetr.Counter.Counter1) {
        counter1.onEntry(CheckAetrOnCounter1Entry(machine, stateRide, stateIdle, stateAetrNoneRide))
        counter1.addTransition(UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(machine.unique("speed above 20"), counter1.asState()).apply {
            eventMatcher = Counter1SpeedAbove20Matcher(Events.OnSpeedAbove20::class)
            // The target is the Counter2 object itself, not an instance passed in like the Ride
            // and Idle states.
            targetState = States.RideAetr.Counter.Counter2
        }.build())
    }
}
