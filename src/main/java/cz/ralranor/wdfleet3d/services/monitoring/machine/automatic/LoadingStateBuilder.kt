/*
 * Sets up Loading. Entry runs LoadingOnEntry. An OnSpeedBelow20 event triggers a transition
 * targeting Loading itself, and its LoadingTriggerListener also calls checkIdlePauseCrossingRoute.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class LoadingStateBuilder(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Loading) -> Unit {

    override fun invoke(state: States.Cross.Aetr.IdleCounter.Loading) {
        state.onEntry(LoadingOnEntry(machine = machine))
        val name = machine.unique("speed below 20")
        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(name, state.asState())
        builder.eventMatcher = LoadingSpeedBelow20Matcher(eventClass = Events.OnSpeedBelow20::class)
        builder.targetState = States.Cross.Aetr.IdleCounter.Loading
        // The require throws IllegalArgumentException if the builder already holds a listener, so
        // the assignment below never replaces another listener.
        require(builder.listener == null) { "Listener is already set, only one listener is allowed in a builder" }
        builder.listener = LoadingTriggerListener(machine = machine)
        state.addTransition(builder.build())
    }
}
