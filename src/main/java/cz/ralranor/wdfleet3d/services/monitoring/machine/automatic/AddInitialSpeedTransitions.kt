/*
 * Wires the two exits out of the Unknown vehicle state: an OnSpeedBelow20 event accepted by its
 * matcher moves it to Idle, and an OnSpeedAbove20 event accepted by its matcher moves it to Ride.
 * It is applied as a configuration function to the Unknown state, with the Idle and Ride targets
 * given at construction.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder

internal class AddInitialSpeedTransitions(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
    private val stateRide: States.Vehicle.Ride
) : (States.Vehicle.Unknown) -> Unit {
    override fun invoke(unknownState: States.Vehicle.Unknown) {
        unknownState.addTransition(UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(machine.unique("speed below 20"), unknownState.asState()).apply {
            eventMatcher = SpeedBelow20Matcher(Events.OnSpeedBelow20::class)
            targetState = stateIdle
        }.build())
        unknownState.addTransition(UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(machine.unique("speed above 20"), unknownState.asState()).apply {
            eventMatcher = SpeedAbove20Matcher(Events.OnSpeedAbove20::class)
            targetState = stateRide
        }.build())
    }
}
