/*
 * Sets up the first finish counter state by registering its entry action and adding one transition
 * that moves it on to the second counter when an OnSpeedBelow20 event arrives.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter1StateInitializer(
    private val owner: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Finish.Counter.Counter1) -> Unit {
    override fun invoke(parent: States.Stop.Finish.Counter.Counter1) {
        parent.onEntry(Counter1OnEntry(owner, stateIdle))

        // The label text matches the other counter states and goes through owner.unique for each
        // builder.
        val speedBelow = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(owner.unique("speed below 20"), parent.asState())
        speedBelow.eventMatcher = Counter1SpeedBelow20Matcher(Events.OnSpeedBelow20::class)
        speedBelow.targetState = States.Stop.Finish.Counter.Counter2
        parent.addTransition(speedBelow.build())
    }
}
