/*
 * Configures the second counter stage the same way as the first. Each entry reports step 2 to
 * checkIdleOnStop, and any OnSpeedBelow20 event advances to Counter3.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

class Counter2State(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Aetr.Counter.Counter2) -> Unit {
    override fun invoke(addState: States.Stop.Aetr.Counter.Counter2) {
        // The distance is fetched inside the lambda, so each entry sees the idle state's value at
        // that moment, not one captured when the handler was set up.
        addState.onEntry {
            machine.checkIdleOnStop(2, machine.getNearDistanceWithPerimeter(stateIdle))
        }

        val name = machine.unique("speed below 20")
        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(name, addState.asState())
        builder.eventMatcher = object : EventMatcher<Events.OnSpeedBelow20>(Events.OnSpeedBelow20::class) {
            override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
        }
        builder.targetState = States.Stop.Aetr.Counter.Counter3
        addState.addTransition(builder.build())
    }
}
