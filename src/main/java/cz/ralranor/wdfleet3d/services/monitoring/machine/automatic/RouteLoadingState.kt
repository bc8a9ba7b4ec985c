/*
 * Builds the route Loading state with its transitions and its entry and exit actions. While stops
 * load, Start is swallowed, LoadFinished moves to Active and Stop returns to None. Speed and
 * automatic-start events keep the state, but their listeners write the event into one of two Ref
 * holders. RouteLoadingEntry starts the load and RouteLoadedConsumer later replays the held
 * events, so the holders are created here and shared by the listeners, the entry action and the
 * consumer.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.RouteRepository
import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.onExit

class RouteLoadingState(
    private val automaticMachine: AutomaticMachine,
    private val routeRepository: RouteRepository
): (States.Route.Loading) -> Unit {
    override fun invoke(loading: States.Route.Loading) {
        val startBuilder = UnitGuardedTransitionBuilder<Events.OnRoute.Start>(
            automaticMachine.unique("route is started"), loading.asState()
        )
        startBuilder.eventMatcher = StartRouteMatcher(Events.OnRoute.Start::class)
        // no target state, the event is only consumed
        startBuilder.targetState = null
        loading.addTransition(startBuilder.build())

        // Reached when RouteLoadedConsumer sends LoadFinished after a successful load.
        val loadedBuilder = UnitGuardedTransitionBuilder<Events.OnRoute.LoadFinished>(
            automaticMachine.unique("route is loaded"), loading.asState()
        )
        loadedBuilder.eventMatcher = LoadFinishedMatcher(Events.OnRoute.LoadFinished::class)
        loadedBuilder.targetState = States.Route.Active
        loading.addTransition(loadedBuilder.build())

        // Stop ends loading; the exit action then clears the load subscription.
        val stopBuilder = UnitGuardedTransitionBuilder<Events.OnRoute.Stop>(
            automaticMachine.unique("route is stoppped"), loading.asState()
        )
        stopBuilder.eventMatcher = StopRouteMatcher(Events.OnRoute.Stop::class)
        stopBuilder.targetState = States.Route.None
        loading.addTransition(stopBuilder.build())

        // Each holder keeps only the latest event: a later speed event overwrites an earlier one,
        // so Below20 followed by Above20 leaves only Above20 for replay.
        val lastEventFromRide = Ref.ObjectRef<Event>()
        val lastEventFromRoute = Ref.ObjectRef<Event>()

        val speedBelowBuilder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(
            automaticMachine.unique("speed below 20"), loading.asState()
        )
        speedBelowBuilder.eventMatcher = SpeedBelow20Matcher(Events.OnSpeedBelow20::class)
        speedBelowBuilder.targetState = null
        // A builder takes one listener, so this check stops an existing one from being silently
        // replaced.
        require(speedBelowBuilder.listener == null) {
            "Listener is already set, only one listener is allowed in a builder"
        }
        speedBelowBuilder.listener = SpeedBelow20Listener(lastEventFromRide)
        loading.addTransition(speedBelowBuilder.build())

        val speedAboveBuilder = UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(
            automaticMachine.unique("speed above 20"), loading.asState()
        )
        speedAboveBuilder.eventMatcher = SpeedAbove20Matcher(Events.OnSpeedAbove20::class)
        speedAboveBuilder.targetState = null
        require(speedAboveBuilder.listener == null) {
            "Listener is already set, only one listener is allowed in a builder"
        }
        speedAboveBuilder.listener = SpeedAbove20Listener(lastEventFromRide)
        loading.addTransition(speedAboveBuilder.build())

        // Automatic start events go to the route holder, separate from speed events, so one of
        // each kind can be replayed.
        val startByAutomaticBuilder = UnitGuardedTransitionBuilder<Events.OnRoute.StartByAutomatic>(
            automaticMachine.unique("start route by automat"), loading.asState()
        )
        startByAutomaticBuilder.eventMatcher = StartByAutomaticMatcher(Events.OnRoute.StartByAutomatic::class)
        startByAutomaticBuilder.targetState = null
        require(startByAutomaticBuilder.listener == null) {
            "Listener is already set, only one listener is allowed in a builder"
        }
        startByAutomaticBuilder.listener = StartByAutomaticListener(lastEventFromRoute)
        loading.addTransition(startByAutomaticBuilder.build())

        // Entry and exit are registered after the transitions and receive the same holders as the
        // listeners above.
        loading.onEntry(
            RouteLoadingEntry(automaticMachine, routeRepository, lastEventFromRide, lastEventFromRoute)
        )
        loading.onExit(
            RouteLoadingExit(automaticMachine)
        )
    }
}
