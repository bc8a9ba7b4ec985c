/*
 * Configures the Counter3 idle-counter state. On entry it runs CrossIdleCounter3Entry. An
 * OnSpeedBelow20 event accepted by Counter3SpeedBelow20Matcher moves the machine on to
 * Counter5MinFreeze, the step after Counter3.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter3StateBuilder(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Counter3) -> Unit {

    override fun invoke(state: States.Cross.Aetr.IdleCounter.Counter3) {
        state.onEntry(CrossIdleCounter3Entry(machine = machine))
        val name = machine.unique("speed below 20")
        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(name, state.asState())
        builder.eventMatcher = Counter3SpeedBelow20Matcher(eventClass = Events.OnSpeedBelow20::class)
        builder.targetState = States.Cross.Aetr.IdleCounter.Counter5MinFreeze
        // The transition is only added after its matcher and target are set on the builder.
        state.addTransition(builder.build())
    }
}
