/*
 * Sets up the Counter2 state the same way as Counter1. On entry it runs Counter2EntryAction. An
 * OnSpeedBelow20 event accepted by Counter2SpeedMatcher moves the machine on to Counter3.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

class Counter2Init(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Rest.Aetr.Counter2) -> Unit {
    override fun invoke(state: States.Rest.Aetr.Counter2) {
        with(state) {
            onEntry(Counter2EntryAction(machine, stateIdle))
            val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(
                machine.unique("speed below 20"),
                asState(),
            )
            builder.eventMatcher = Counter2SpeedMatcher(Events.OnSpeedBelow20::class)
            builder.targetState = States.Rest.Aetr.Counter3
            addTransition(builder.build())
        }
    }
}
