/*
 * Configures a Crossing route state when invoked as a function with that state. It adds three
 * event transitions on the state and three nested child states. Start and StopReset both lead into
 * the Aetr child, and Stop leaves for Route.None. The initial child, the Cross Start parent, is
 * built with the idle and ride vehicle states given to the constructor.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState

/**
 * Konfigurácia stavu Cross Route, jeho prechodov a vnorených stavov
 */
internal class CrossingStateConfig(
    private val automaticMachine: AutomaticMachine,
    private val stateNoneIdle: States.Vehicle.Idle,
    private val stateNoneRide: States.Vehicle.Ride
) : (States.Route.Crossing) -> Unit {
    /**
     * Each transition uses the Crossing state as its source, a name from automaticMachine.unique
     * and an instance-of matcher. Every matched event here is a single object, so each matcher
     * fires only for that exact event.
     */
    override fun invoke(state: States.Route.Crossing) {
        // cross route was started - Start
        with(UnitGuardedTransitionBuilder<Events.OnCrossRoute.Start>(automaticMachine.unique("cross route was started"), state.asState())) {
            eventMatcher = EventMatcher.isInstanceOf<Events.OnCrossRoute.Start>()
            // This targets the Aetr child added at the end of invoke, so Start sends the machine
            // to Aetr rather than to the initial Start parent.
            targetState = States.Cross.Aetr.Parent
            state.addTransition(build())
        }
        // cross route was stopped - Stop
        with(UnitGuardedTransitionBuilder<Events.OnCrossRoute.Stop>(automaticMachine.unique("cross route was stopped"), state.asState())) {
            eventMatcher = EventMatcher.isInstanceOf<Events.OnCrossRoute.Stop>()
            // Route.None lies outside the nested states added below, so Stop leaves the Crossing
            // state.
            targetState = States.Route.None
            state.addTransition(build())
        }
        // stop check reset - Aetr
        with(UnitGuardedTransitionBuilder<Events.OnCheck.CrossRoute.StopReset>(automaticMachine.unique("stop check reset"), state.asState())) {
            eventMatcher = EventMatcher.isInstanceOf<Events.OnCheck.CrossRoute.StopReset>()
            // This shares the Start transition's target, so after a stop-check reset the crossing
            // re-enters Aetr.
            targetState = States.Cross.Aetr.Parent
            state.addTransition(build())
        }
        // Cross to INITIAL state -> Start parent
        state.addInitialState(States.Cross.Start.Parent, CrossStartInitializer(automaticMachine, stateNoneIdle, stateNoneRide))
        // -> Cross Aetr
        state.addState(States.Cross.Aetr.Parent, AetrParentConfig(automaticMachine))
        // -> Cross Stop parent
        state.addState(States.Cross.Stop.Parent, StopStateConfig(automaticMachine))
    }
}
