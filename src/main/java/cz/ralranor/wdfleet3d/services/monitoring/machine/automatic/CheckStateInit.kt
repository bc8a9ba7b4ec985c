/*
 * Configures the rest check state when it is built. An OnRest event moves to Rest.Leave, while
 * idle and ride events are taken with no target state. Its two children are the setup parent,
 * entered first, and the Leave state. The idle object goes only to the setup branch and the ride
 * object only to Leave.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState

class CheckStateInit(
    private val machine: AutomaticMachine,
    private val idle: States.Vehicle.Idle,
    private val ride: States.Vehicle.Ride
) : (States.Rest.Check) -> Unit {
    override fun invoke(check: States.Rest.Check) {
        // A rest event ends the check by moving straight to Leave, whichever child is active.
        check.addTransition(
            UnitGuardedTransitionBuilder<Events.OnAetr.Some.Idle.OnRest>(machine.unique("aetr rest is set"), check.asState()).apply {
                eventMatcher = OnRestMatcher(Events.OnAetr.Some.Idle.OnRest::class)
                targetState = States.Rest.Leave
            }.build()
        )
        // With targetState null, idle and ride events are consumed here without a state change.
        check.addTransition(
            UnitGuardedTransitionBuilder<Events.OnAetr.Some.Idle>(machine.unique("idle aetr"), check.asState()).apply {
                eventMatcher = IdleAetrSetMatcher(Events.OnAetr.Some.Idle::class)
                targetState = null
            }.build()
        )
        check.addTransition(
            UnitGuardedTransitionBuilder<Events.OnAetr.Some.Ride>(machine.unique("ride aetr"), check.asState()).apply {
                eventMatcher = AetrSomeRideMatcher(Events.OnAetr.Some.Ride::class)
                targetState = null
            }.build()
        )

        check.addInitialState(States.Rest.Aetr.Parent, AetrParentInit(machine, idle))
        check.addState(States.Rest.Leave, LeaveStateInit(machine, ride))
    }
}
