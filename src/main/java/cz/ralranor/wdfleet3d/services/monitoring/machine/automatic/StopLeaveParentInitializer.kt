/*
 * Builds the stop-leave parent state by attaching five event transitions to the parent itself and
 * then adding four child states, with Wait1 as the initial one. The parent-level transitions send
 * a regular stop done event to WaitForRide and a user cancel back to Wait1. Either of the two
 * idle-check events goes to Done, and an OnAetr.Some event is consumed while the state is kept.
 * Every child setup gets the same owner, and all but WaitForRide also get the ride state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState

internal class StopLeaveParentInitializer(
    private val owner: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Leave.Parent) -> Unit {

    override fun invoke(parent: States.Stop.Leave.Parent) {
        // Which Done events fire this transition depends on StopRegularDoneMatcherAlt, since the
        // builder's type argument does not filter by itself.
        val stopDone = UnitGuardedTransitionBuilder<Events.OnStop.Regular.Done>(owner.unique("stop is done"), parent.asState())
        stopDone.eventMatcher =
            StopRegularDoneMatcherAlt(Events.OnStop.Regular.Done::class)
        stopDone.targetState = States.Stop.Leave.WaitForRide
        parent.addTransition(stopDone.build())

        // Targetless transition: the state is kept
        val aetrChanged = UnitGuardedTransitionBuilder<Events.OnAetr.Some>(owner.unique("aetr changed"), parent.asState())
        aetrChanged.eventMatcher =
            OnAetrSomeMatcher(Events.OnAetr.Some::class)
        aetrChanged.targetState = null
        parent.addTransition(aetrChanged.build())

        // A user cancel restarts the leave sequence at Wait1, the same state the parent enters
        // first.
        val userCancel = UnitGuardedTransitionBuilder<Events.OnSetupAetrCancelByUser>(owner.unique("user cancel"), parent.asState())
        userCancel.eventMatcher =
            OnSetupAetrCancelByUserMatcher(Events.OnSetupAetrCancelByUser::class)
        userCancel.targetState = States.Stop.Leave.Wait1
        parent.addTransition(userCancel.build())

        // The two idle-check outcomes, a recommended value already set or a route past its end
        // date, both finish in the same Done state.
        val alreadySet = UnitGuardedTransitionBuilder<Events.OnCheckIdleStopLeaveRecommendedAetrIsAlreadySet>(owner.unique("recommended aetr is already set"), parent.asState())
        alreadySet.eventMatcher =
            OnCheckIdleStopLeaveRecommendedAetrIsAlreadySetMatcher(Events.OnCheckIdleStopLeaveRecommendedAetrIsAlreadySet::class)
        alreadySet.targetState = States.Stop.Leave.Done
        parent.addTransition(alreadySet.build())

        val afterEndDate = UnitGuardedTransitionBuilder<Events.OnCheckIdleStopLeaveRouteAfterEndDate>(owner.unique("route is after date end"), parent.asState())
        afterEndDate.eventMatcher =
            OnCheckIdleStopLeaveRouteAfterEndDateMatcher(Events.OnCheckIdleStopLeaveRouteAfterEndDate::class)
        afterEndDate.targetState = States.Stop.Leave.Done
        parent.addTransition(afterEndDate.build())

        // Because Wait1 is registered as the initial state, entering the parent without a specific
        // child target starts there.
        parent.addInitialState(States.Stop.Leave.Wait1, Wait1InitialStateConfig(owner, stateRide, stateIdle))
        parent.addState(States.Stop.Leave.Counter.Parent, IsInsideStopSetup(owner, stateRide, stateIdle))
        parent.addState(States.Stop.Leave.Done, DoneSetup(owner, stateRide, stateIdle))
        parent.addState(States.Stop.Leave.WaitForRide, WaitForRideStateConfig(owner, stateIdle))
    }
}
