/*
 * Configures the first wait stage. Every entry calls checkIdleOnStop with step -2 and a freshly
 * computed near distance, and any OnSpeedBelow20 event moves on to Wait2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

class Wait1InitialState(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Aetr.Wait1) -> Unit {

    override fun invoke(addInitialState: States.Stop.Aetr.Wait1) {
        addInitialState.onEntry {
            machine.checkIdleOnStop(-2, machine.getNearDistanceWithPerimeter(stateIdle))
        }

        val name = machine.unique("speed below 20")
        val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(name, addInitialState.asState())
        builder.eventMatcher = object : EventMatcher<Events.OnSpeedBelow20>(Events.OnSpeedBelow20::class) {
            override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
        }
        // With Wait2 and the counter stages this forms the chain Wait1, Wait2, Counter1, Counter2,
        // Counter3. Their entry handlers pass -2, -1, 1 and 2 in that order, with 3 in
        // Counter3OnEntry.
        builder.targetState = States.Stop.Aetr.Wait2
        addInitialState.addTransition(builder.build())
    }
}
