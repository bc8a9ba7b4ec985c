/*
 * Sets up the Counter1 state of the rest timer. On entry it runs Counter1EntryAction with the
 * machine and the idle vehicle state. An OnSpeedBelow20 event accepted by Counter1SpeedMatcher
 * then moves the machine on to Counter2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

class Counter1Init(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Rest.Aetr.Counter1) -> Unit {
    override fun invoke(addInitialState: States.Rest.Aetr.Counter1) {
        with(addInitialState) {
            onEntry(Counter1EntryAction(machine, stateIdle))
            val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(
                machine.unique("speed below 20"),
                asState(),
            )
            builder.eventMatcher = Counter1SpeedMatcher(Events.OnSpeedBelow20::class)
            builder.targetState = States.Rest.Aetr.Counter2
            addTransition(builder.build())
        }
    }
}
