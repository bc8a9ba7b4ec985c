/*
 * Configures the first counter stage. Each entry calls checkIdleOnStop with step 1 and a near
 * distance computed from the idle state. A single transition then moves to Counter2 when an
 * OnSpeedBelow20 event arrives.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

class Counter1InitialState(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Aetr.Counter.Counter1) -> Unit {

    override fun invoke(addInitialState: States.Stop.Aetr.Counter.Counter1) {
        addInitialState.onEntry {
            machine.checkIdleOnStop(1, machine.getNearDistanceWithPerimeter(stateIdle))
        }

        val name = machine.unique("speed below 20")
        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(name, addInitialState.asState())
        // Any OnSpeedBelow20 instance matches, whatever its payload, so no guard narrows the move
        // to Counter2.
        builder.eventMatcher = object : EventMatcher<Events.OnSpeedBelow20>(Events.OnSpeedBelow20::class) {
            override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
        }
        builder.targetState = States.Stop.Aetr.Counter.Counter2
        addInitialState.addTransition(builder.build())
    }
}
