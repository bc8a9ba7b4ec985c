/*
 * Configures Counter3, the last step of the counter cycle. On entry it runs the check with index
 * 3, and an OnSpeedAbove20 event sends it back to Counter1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter3Config(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
) : (States.RideAetr.Counter.Counter3) -> Unit {
    override fun invoke(counter3: States.RideAetr.Counter.Counter3) {
        counter3.onEntry(CheckAetrOnCounter3Entry(machine, stateRide, stateIdle))
        counter3.addTransition(UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(machine.unique("speed above 20"), counter3.asState()).apply {
            eventMatcher = Counter3SpeedAbove20Matcher(Events.OnSpeedAbove20::class)
            // Going back to Counter1 closes the loop, so steady above-20 events run the entry
            // checks with indexes 1, 2, 3, 1, 2 and so on.
            targetState = States.RideAetr.Counter.Counter1
        }.build())
    }
}
