/*
 * Wires the two exits from the unknown vehicle state. A below-20 speed event moves the machine to
 * the given idle state, and an above-20 event moves it to the given ride state. Each transition
 * gets its name from machine.unique and a custom event matcher, and is built and attached to the
 * initial state only when this object is invoked.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder

internal class AutomaticMachineInitialStateTransitions(
    private val machine: AutomaticMachine,
    private val stateNoneIdle: States.Vehicle.Idle,
    private val stateNoneRide: States.Vehicle.Ride
) : (States.Vehicle.Unknown) -> Unit {
    override fun invoke(initialState: States.Vehicle.Unknown) {
        initialState.addTransition(
            UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(machine.unique("speed below 20"), initialState.asState()).also {
                // The matcher accepts any OnSpeedBelow20 instance, so the event's payload plays no
                // part in choosing this transition.
                it.eventMatcher = SpeedBelow20EventMatcher(Events.OnSpeedBelow20::class)
                it.targetState = stateNoneIdle
            }.build()
        )
        initialState.addTransition(
            UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(machine.unique("speed above 20"), initialState.asState()).also {
                // Same as the transition above, with OnSpeedAbove20 and the ride state.
                it.eventMatcher = SpeedAbove20EventMatcher(Events.OnSpeedAbove20::class)
                it.targetState = stateNoneRide
            }.build()
        )
    }
}
