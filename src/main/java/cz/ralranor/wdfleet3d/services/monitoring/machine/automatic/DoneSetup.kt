/*
 * Configures Stop.Leave.Done. Entering it marks the stop and its actions as done through
 * DoneOnEntry, and three events lead out. A regular stop-done event moves to WaitForRide, and a
 * speed drop below 20 loops back to Done while DoneSpeedBelow20Listener runs. A successful
 * idle-finish check moves to Finish.Parent.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Idle
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Ride
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class DoneSetup(
    private val machine: AutomaticMachine,
    private val stateRide: Ride,
    private val stateIdle: Idle
) : (Stop.Leave.Done) -> Unit {

    override fun invoke(done: Stop.Leave.Done) {
        done.onEntry(DoneOnEntry(machine))

        // Each transition is named through machine.unique and uses the Done state itself as its
        // source.
        val builder = UnitGuardedTransitionBuilder<Events.OnStop.Regular.Done>(
            machine.unique("stop is done"),
            done.asState()
        )
        // Only Regular.Done events or their subclasses match; other OnStop events do not take this
        // transition.
        builder.eventMatcher = StopRegularDoneMatcher(Events.OnStop.Regular.Done::class)
        builder.targetState = Stop.Leave.WaitForRide
        done.addTransition(builder.build())

        val builder1 = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(
            machine.unique("speed below 20"),
            done.asState()
        )
        builder1.eventMatcher = OnSpeedBelow20Matcher(Events.OnSpeedBelow20::class)
        // The target is Done itself, so the work of this transition is DoneSpeedBelow20Listener's
        // checkLeaveFromStop call.
        builder1.targetState = Stop.Leave.Done
        // A builder accepts only one listener
        require(builder1.listener == null) { "Listener is already set, only one listener is allowed in a builder" }
        // The listener is built with the same machine, ride and idle states that this setup was
        // given.
        builder1.listener = DoneSpeedBelow20Listener(machine, stateRide, stateIdle)
        done.addTransition(builder1.build())

        val builder2 = UnitGuardedTransitionBuilder<Events.OnCheckIdleFinishSuccess>(
            machine.unique("is idle on finish"),
            done.asState()
        )
        // This exit skips WaitForRide and goes straight to the finish state's parent.
        builder2.eventMatcher = OnCheckIdleFinishSuccessMatcher(Events.OnCheckIdleFinishSuccess::class)
        builder2.targetState = Stop.Finish.Parent
        done.addTransition(builder2.build())
    }

}
