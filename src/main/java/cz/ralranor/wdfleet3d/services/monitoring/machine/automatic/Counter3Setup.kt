/*
 * Wires the last departure counter. Entering Counter3 runs StopLeaveCounter3Entry, and one more
 * OnSpeedAbove20 event leads to Stop.Leave.Done. Unlike Counter2, this transition carries
 * WaitForRideListener, so reaching Done through the counters calls markIsFromRide on WaitForRide.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Idle
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Ride
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter3Setup(
    private val machine: AutomaticMachine,
    private val stateRide: Ride,
    private val stateIdle: Idle
) : (Stop.Leave.Counter.Counter3) -> Unit {

    override fun invoke(counter3: Stop.Leave.Counter.Counter3) {
        counter3.onEntry(StopLeaveCounter3Entry(machine, stateRide, stateIdle))

        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(
            machine.unique("speed above 20"),
            counter3.asState()
        )
        builder.eventMatcher = OnSpeedAbove20Matcher(Events.OnSpeedAbove20::class)
        // Entering Done then runs DoneOnEntry, which DoneSetup registers, and that marks the stop
        // and its actions as done.
        builder.targetState = Stop.Leave.Done
        // A builder accepts only one listener
        require(builder.listener == null) { "Listener is already set, only one listener is allowed in a builder" }
        builder.listener = WaitForRideListener()
        counter3.addTransition(builder.build())
    }

}
