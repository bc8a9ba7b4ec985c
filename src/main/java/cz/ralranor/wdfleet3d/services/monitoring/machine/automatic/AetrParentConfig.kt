/*
 * Builds the state tree under States.Cross.Aetr.Parent: an Unknown start state, a ride counter and
 * an idle counter, with speed events choosing between the two counters. The idle counter holds the
 * transitions for route-check results, AETR events and user cancel. It then registers its Loading,
 * Wait1 to Wait5, Counter1 to Counter3 and Counter5MinFreeze children, and each child's builder
 * receives the same machine. Every transition is made the same way: a UnitGuardedTransitionBuilder
 * named through machine.unique, a type-checking matcher and a target, then build() and
 * addTransition. Two route-check outcomes leave for States.Cross.Stop.Parent, while the rest stay
 * inside the idle counter.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onTriggered

/**
 * Implements the function type that takes the parent state, so an instance can be passed wherever
 * a configuration block for that state is expected. The machine is kept only to name transitions
 * and to hand to the child builders.
 */
internal class AetrParentConfig(private val machine: AutomaticMachine) :
    (States.Cross.Aetr.Parent) -> Unit {
    override fun invoke(state: States.Cross.Aetr.Parent) {
        state.apply {
            // The speed transitions sit on the parent itself rather than on a child: above 20
            // leads to RideCounter.Parent, and below 20 leads to IdleCounter.Parent.
            state.addTransition(
                UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(machine.unique("speed above 20"), asState()).apply {
                    eventMatcher = SpeedAbove20EventMatcher(
                        Events.OnSpeedAbove20::class
                    )
                    targetState = States.Cross.Aetr.RideCounter.Parent
                }.build()
            )
            state.addTransition(
                UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(machine.unique("speed below 20"), asState()).apply {
                    eventMatcher = SpeedBelow20EventMatcher(
                        Events.OnSpeedBelow20::class
                    )
                    targetState = States.Cross.Aetr.IdleCounter.Parent
                }.build()
            )
        }

        // Entering Aetr.Parent starts in Unknown, which stays active until one of the two speed
        // transitions above picks a counter.
        state.addInitialState(States.Cross.Aetr.Unknown, CrossAetrUnknownInitializer)

        state.addState(States.Cross.Aetr.RideCounter.Parent, RideCounterStates(machine))
        // The idle counter's own transitions come first and its children are registered last;
        // Wait1 is the child entered whenever IdleCounter.Parent is entered.
        state.addState(States.Cross.Aetr.IdleCounter.Parent) {
            addTransition(
                UnitGuardedTransitionBuilder<Events.OnCheck.CrossRoute.Idle.Failed>(
                    machine.unique("check idle failed"), asState()
                ).apply {
                    eventMatcher = NeverMatcher(
                        Events.OnCheck.CrossRoute.Idle.Failed::class
                    )
                    targetState = States.Cross.Aetr.IdleCounter.Counter5MinFreeze
                }.build()
            )

            addTransition(
                UnitGuardedTransitionBuilder<Events.OnCheck.CrossRoute.Idle.Success>(
                    machine.unique("check idle success"), asState()
                ).apply {
                    eventMatcher = CrossRouteIdleSuccessMatcher(
                        Events.OnCheck.CrossRoute.Idle.Success::class
                    )
                    // no target: the machine stays in the current state
                    targetState = null
                }.build()
            )

            addTransition(
                UnitGuardedTransitionBuilder<Events.OnCheck.CrossRoute.Idle.RecommendedAetrIsAlreadySet>(
                    machine.unique("aetr is alreay set"), asState()
                ).apply {
                    eventMatcher = RecommendedAetrIsAlreadySetMatcher(
                        Events.OnCheck.CrossRoute.Idle.RecommendedAetrIsAlreadySet::class
                    )
                    // An already-set recommended AETR and an idle AETR event both lead to Loading.
                    targetState = States.Cross.Aetr.IdleCounter.Loading
                }.build()
            )

            addTransition(
                UnitGuardedTransitionBuilder<Events.OnCheck.CrossRoute.Idle.PauseToLong>(
                    machine.unique("pause to long"), asState()
                ).apply {
                    eventMatcher = PauseToLongMatcher(
                        Events.OnCheck.CrossRoute.Idle.PauseToLong::class
                    )
                    targetState = States.Cross.Stop.Parent
                    // Only this exit to Stop.Parent sets the crossing-after-end mark; the
                    // new-route transition below reaches the same target without setting it.
                    onTriggered {
                        States.Cross.Stop.Parent.setWasCrossingRouteAfterEnd()
                    }
                }.build()
            )

            addTransition(
                UnitGuardedTransitionBuilder<Events.OnCheck.CrossRoute.Idle.NewRouteAvailable>(
                    machine.unique("new route"), asState()
                ).apply {
                    eventMatcher = NewRouteAvailableMatcher(
                        Events.OnCheck.CrossRoute.Idle.NewRouteAvailable::class
                    )
                    targetState = States.Cross.Stop.Parent
                }.build()
            )

            addTransition(
                UnitGuardedTransitionBuilder<Events.OnAetr.Some.Idle>(machine.unique("idle aetr"), asState()).apply {
                    eventMatcher = AetrIdleEventMatcher(
                        Events.OnAetr.Some.Idle::class
                    )
                    targetState = States.Cross.Aetr.IdleCounter.Loading
                }.build()
            )

            addTransition(
                UnitGuardedTransitionBuilder<Events.OnAetr.Some.Ride>(machine.unique("ride aetr"), asState()).apply {
                    eventMatcher = AetrRideEventMatcher(
                        Events.OnAetr.Some.Ride::class
                    )
                    // A ride AETR event restarts the waiting sequence at Wait1, the same child the
                    // idle counter starts in.
                    targetState = States.Cross.Aetr.IdleCounter.Wait1
                }.build()
            )

            addTransition(
                UnitGuardedTransitionBuilder<Events.OnSetupAetrCancelByUser>(
                    machine.unique("user cancel"), asState()
                ).apply {
                    eventMatcher = SetupAetrCancelByUserEventMatcher(
                        Events.OnSetupAetrCancelByUser::class
                    )
                    // A user cancel lands in the same freeze state as the failed idle check above.
                    targetState = States.Cross.Aetr.IdleCounter.Counter5MinFreeze
                }.build()
            )

            addState(States.Cross.Aetr.IdleCounter.Loading, LoadingStateBuilder(machine))
            addInitialState(States.Cross.Aetr.IdleCounter.Wait1, IdleCrossingWait1Setup(machine))
            addState(States.Cross.Aetr.IdleCounter.Wait2, IdleCrossingWait2Setup(machine))
            addState(States.Cross.Aetr.IdleCounter.Wait3, IdleCrossingWait3Setup(machine))
            addState(States.Cross.Aetr.IdleCounter.Wait4, IdleCrossingWait4Setup(machine))
            addState(States.Cross.Aetr.IdleCounter.Wait5, IdleCrossingWait5Setup(machine))
            addState(States.Cross.Aetr.IdleCounter.Counter1, IdleCrossingCounter1Setup(machine))
            addState(States.Cross.Aetr.IdleCounter.Counter2, Counter2StateBuilder(machine))
            addState(States.Cross.Aetr.IdleCounter.Counter3, Counter3StateBuilder(machine))
            addState(States.Cross.Aetr.IdleCounter.Counter5MinFreeze, Counter5MinFreezeStateBuilder(machine))
        }
    }
}
