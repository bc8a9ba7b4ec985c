/*
 * Configures the second wait stage. Each entry reports step -1 to checkIdleOnStop with the idle
 * state's near distance, and any OnSpeedBelow20 event hands control to Counter1, whose entry then
 * reports step 1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

class Wait2State(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Aetr.Wait2) -> Unit {
    override fun invoke(addState: States.Stop.Aetr.Wait2) {
        addState.onEntry {
            machine.checkIdleOnStop(-1, machine.getNearDistanceWithPerimeter(stateIdle))
        }

        val name = machine.unique("speed below 20")
        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(name, addState.asState())
        builder.eventMatcher = object : EventMatcher<Events.OnSpeedBelow20>(Events.OnSpeedBelow20::class) {
            override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
        }
        // Zero is skipped: the step goes from -1 here to 1 in Counter1.
        builder.targetState = States.Stop.Aetr.Counter.Counter1
        addState.addTransition(builder.build())
    }
}
