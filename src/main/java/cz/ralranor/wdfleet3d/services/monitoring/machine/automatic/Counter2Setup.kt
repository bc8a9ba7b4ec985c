/*
 * Wires the second departure counter. Entering Counter2 runs StopLeaveCounter2Entry, and an
 * OnSpeedAbove20 event moves on to Counter3. The counters advance one step per such event until
 * Counter3 leaves for Done. It is invoked once, with the state to configure.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Idle
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Ride
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter2Setup(
    private val machine: AutomaticMachine,
    private val stateRide: Ride,
    private val stateIdle: Idle
) : (Stop.Leave.Counter.Counter2) -> Unit {

    override fun invoke(counter2: Stop.Leave.Counter.Counter2) {
        counter2.onEntry(StopLeaveCounter2Entry(machine, stateRide, stateIdle))

        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(
            machine.unique("speed above 20"),
            counter2.asState()
        )
        // The match is an is check, so subclasses of OnSpeedAbove20 also fire this transition.
        builder.eventMatcher = OnSpeedAbove20Matcher(Events.OnSpeedAbove20::class)
        builder.targetState = Stop.Leave.Counter.Counter3
        counter2.addTransition(builder.build())
    }

}
