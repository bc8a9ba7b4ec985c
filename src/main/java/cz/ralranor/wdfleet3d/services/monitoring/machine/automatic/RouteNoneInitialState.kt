/*
 * Sets up the no-route state: Start moves to Loading and a cross route start moves to the cross
 * route parent state. Inside it, the vehicle substates Unknown, Ride and Idle are added, with
 * Unknown as the initial one. Each substate setup receives the sibling states it can move to.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState

class RouteNoneInitialState(
    private val automaticMachine: AutomaticMachine,
    private val stateNoneUnknown: States.Vehicle.Unknown,
    private val stateNoneRide: States.Vehicle.Ride,
    private val stateNoneIdle: States.Vehicle.Idle
) : (States.Route.None) -> Unit {
    override fun invoke(noneRoute: States.Route.None) {
        val startBuilder = UnitGuardedTransitionBuilder<Events.OnRoute.Start>(
            automaticMachine.unique("route is started"), noneRoute.asState()
        )
        startBuilder.eventMatcher = StartRouteMatcher(Events.OnRoute.Start::class)
        startBuilder.targetState = States.Route.Loading
        // Both transitions sit on the parent, so they apply whichever vehicle substate is active.
        noneRoute.addTransition(startBuilder.build())

        val crossStartBuilder = UnitGuardedTransitionBuilder<Events.OnCrossRoute.Start>(
            automaticMachine.unique("cross route is started"), noneRoute.asState()
        )
        crossStartBuilder.eventMatcher = CrossRouteStartMatcher(Events.OnCrossRoute.Start::class)
        crossStartBuilder.targetState = States.Cross.Aetr.Parent
        noneRoute.addTransition(crossStartBuilder.build())

        // Unknown is the initial child, so each entry into None starts there.
        noneRoute.addInitialState(
            stateNoneUnknown,
            AutomaticMachineInitialStateTransitions(automaticMachine, stateNoneIdle, stateNoneRide)
        )
        noneRoute.addState(stateNoneRide, RideStateSetup(automaticMachine, stateNoneIdle))
        noneRoute.addState(stateNoneIdle, IdleStateTransitions(automaticMachine, stateNoneRide))
    }
}
