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

        // Entering the parent always starts at Counter1, the initial state.
        isInsideStop.addInitialState(Stop.Leave.Counter.Counter1, Counter1StateConfig(machine, stateRide, stateIdle))
        isInsideStop.addState(Stop.Leave.Counter.Counter2, Counter2Setup(machine, stateRide, stateIdle))
        isInsideStop.addState(Stop.Leave.Counter.Counter3, Counter3Setup(machine, stateRide, stateIdle))
    }

}
