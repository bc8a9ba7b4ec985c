/*
 * Configures Counter2, the middle step of the counter cycle. On entry it runs the check with index
 * 2, and an OnSpeedAbove20 event moves it on to Counter3.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter2Config(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
) : (States.RideAetr.Counter.Counter2) -> Unit {
    override fun invoke(counter2: States.RideAetr.Counter.Counter2) {
        // Each call builds a new entry callback that holds the Ride and Idle references given
        // here.
        counter2.onEntry(CheckAetrOnCounter2Entry(machine, stateRide, stateIdle))
        counter2.addTransition(UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(machine.unique("speed above 20"), counter2.asState()).apply {
            eventMatcher = Counter2SpeedAbove20Matcher(Events.OnSpeedAbove20::class)
            targetState = States.RideAetr.Counter.Counter3
        }.build())
    }
}
