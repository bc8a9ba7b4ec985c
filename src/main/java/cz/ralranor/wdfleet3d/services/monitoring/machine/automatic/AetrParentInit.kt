/*
 * Configures the rest-setup parent state when it is built. Four transitions lead out of it: a user
 * cancel, setup done, rest already set, or an idle event. It also registers three counter
 * children, with Counter1 as the entry state. The same machine and idle objects go into every
 * counter initializer, so all three counters work on shared state. CheckStateInit makes this
 * parent the initial child of the check state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState

class AetrParentInit(
    private val machine: AutomaticMachine,
    private val idle: States.Vehicle.Idle
) : (States.Rest.Aetr.Parent) -> Unit {
    override fun invoke(parent: States.Rest.Aetr.Parent) {
        // Declared on the parent rather than on a counter. A user cancel is the only one of these
        // four that returns to Idle.Wait1; the other three end in Rest.Leave.
        parent.addTransition(
            UnitGuardedTransitionBuilder<Events.OnSetupAetrCancelByUser>(machine.unique("user cancel"), parent.asState()).apply {
                eventMatcher = AetrSetupCancelMatcher(Events.OnSetupAetrCancelByUser::class)
                targetState = States.Idle.Wait1
            }.build()
        )
        parent.addTransition(
            UnitGuardedTransitionBuilder<Events.OnSetupAetrDone>(machine.unique("aetr setup done"), parent.asState()).apply {
                eventMatcher = SetupAetrDoneCancelMatcher(Events.OnSetupAetrDone::class)
                targetState = States.Rest.Leave
            }.build()
        )
        parent.addTransition(
            UnitGuardedTransitionBuilder<Events.OnIdleRestIsAlreadySet>(machine.unique("rest is already set"), parent.asState()).apply {
                eventMatcher = IdleRestIsAlreadySetMatcher(Events.OnIdleRestIsAlreadySet::class)
                targetState = States.Rest.Leave
            }.build()
        )
        parent.addTransition(
            UnitGuardedTransitionBuilder<Events.OnAetr.Some.Idle>(machine.unique("idle aetr is set"), parent.asState()).apply {
                eventMatcher = AetrSomeIdleMatcher(Events.OnAetr.Some.Idle::class)
                targetState = States.Rest.Leave
            }.build()
        )

        // Counter1 is entered first each time the parent is entered; Counter2 and Counter3 are
        // only registered here.
        parent.addInitialState(States.Rest.Aetr.Counter1, Counter1Init(machine, idle))
        parent.addState(States.Rest.Aetr.Counter2, Counter2Init(machine, idle))
        parent.addState(States.Rest.Aetr.Counter3, Counter3Init(machine, idle))
    }
}
