/*
 * Configures the Counter2 idle-counter state. On entry it runs CrossIdleCounter2Entry. An
 * OnSpeedBelow20 event accepted by Counter2SpeedBelow20Matcher moves the machine on to Counter3.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter2StateBuilder(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Counter2) -> Unit {

    override fun invoke(state: States.Cross.Aetr.IdleCounter.Counter2) {
        state.onEntry(CrossIdleCounter2Entry(machine = machine))

        val name = machine.unique("speed below 20")
        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(name, state.asState())
        builder.eventMatcher = Counter2SpeedBelow20Matcher(eventClass = Events.OnSpeedBelow20::class)
        builder.targetState = States.Cross.Aetr.IdleCounter.Counter3
        // The matcher and the target are both set on the builder before build(), so the transition
        // added here carries both.
        state.addTransition(builder.build())
    }
}
