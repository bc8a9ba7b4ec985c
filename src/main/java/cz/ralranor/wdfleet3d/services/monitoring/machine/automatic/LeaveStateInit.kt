/*
 * Configures the Leave state when it is built. Any OnAetr.Some event sends it to Idle.Wait1, and a
 * low-speed event runs an idle check without leaving the state. On every exit, the shared ride
 * object is marked as leaving from rest.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onExit

class LeaveStateInit(
    private val machine: AutomaticMachine,
    private val ride: States.Vehicle.Ride
) : (States.Rest.Leave) -> Unit {
    override fun invoke(leave: States.Rest.Leave) {
        // Matches any OnAetr.Some instance, subclasses included, so any such event ends Leave.
        leave.addTransition(
            UnitGuardedTransitionBuilder<Events.OnAetr.Some>(machine.unique("aetr changed"), leave.asState()).apply {
                eventMatcher = OnAetrSomeMatcher(Events.OnAetr.Some::class)
                targetState = States.Idle.Wait1
            }.build()
        )
        leave.addTransition(
            UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(machine.unique("speed below 20"), leave.asState()).apply {
                eventMatcher = OnSpeedBelow20Matcher(Events.OnSpeedBelow20::class)
                // No target: the state is kept, only the listener runs
                targetState = null
                // The builder holds a single listener slot. Assigning over an existing one would
                // drop it, so this fails with IllegalArgumentException instead.
                require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                listener = CheckIdleListener(machine)
            }.build()
        )

        // Runs on every exit from Leave, whichever transition causes it.
        leave.onExit(RideLeaveAction(ride))
    }

}
