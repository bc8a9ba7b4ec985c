package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Idle
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle.Ride
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState

internal class IsInsideStopSetup(
    private val machine: AutomaticMachine,
    private val stateRide: Ride,
    private val stateIdle: Idle
) : (Stop.Leave.Counter.Parent) -> Unit {

    /**
     * A transition on the parent applies while any of Counter1 to Counter3 is active, so a reset
     * from any counter goes to Wait1.
     */
    override fun invoke(isInsideStop: Stop.Leave.Counter.Parent) {
        val builder = UnitGuardedTransitionBuilder<Events.OnCheckIdleStopLeaveReset>(
            machine.unique("is inside stop"),
            isInsideStop.asState()
        )
        builder.eventMatcher = OnCheckIdleStopLeaveResetMatcher(Events.OnCheckIdleStopLeaveReset::class)
        builder.targetState = Stop.Leave.Wait1
        isInsideStop.addTransition(builder.build())

        // The departure's activity set up (from a counter) finishes the stop. It hangs on the counters, not on
        // the Leave parent: the arrival's own setup may end after the stop's check went on to Wait1.
        val setupDone = UnitGuardedTransitionBuilder<Events.OnSetupAetrDone>(machine.unique("aetr setup done"), isInsideStop.asState())
        setupDone.eventMatcher =
            OnSetupAetrDoneMatcher(Events.OnSetupAetrDone::class)
        setupDone.targetState = Stop.Leave.Done
        // The builder holds a single listener; failing here stops an earlier listener from being
        // replaced without notice.
        require(setupDone.listener == null) { "Listener is already set, only one listener is allowed in a builder" }
        // Only the setup-done path to Done marks WaitForRide; the Leave parent's two check events
        // reach Done without this listener.
        setupDone.listener = MarkIsFromRideListener()
        isInsideStop.addTransition(setupDone.build())

        // Entering the parent always starts at Counter1, the initial state.
        isInsideStop.addInitialState(Stop.Leave.Counter.Counter1, Counter1StateConfig(machine, stateRide, stateIdle))
        isInsideStop.addState(Stop.Leave.Counter.Counter2, Counter2Setup(machine, stateRide, stateIdle))
        isInsideStop.addState(Stop.Leave.Counter.Counter3, Counter3Setup(machine, stateRide, stateIdle))
    }

}
