/*
 * Sets up the second finish counter state by registering its entry action and adding one
 * transition that moves it on to the third counter when an OnSpeedBelow20 event arrives.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter2StateInitializer(
    private val owner: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Finish.Counter.Counter2) -> Unit {
    override fun invoke(parent: States.Stop.Finish.Counter.Counter2) {
        parent.onEntry(Counter2OnEntry(owner, stateIdle))

        // The builder is bound to Counter2 itself, so this transition starts from that state.
        val speedBelow = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(owner.unique("speed below 20"), parent.asState())
        speedBelow.eventMatcher = Counter2SpeedBelow20Matcher(Events.OnSpeedBelow20::class)
        speedBelow.targetState = States.Stop.Finish.Counter.Counter3
        parent.addTransition(speedBelow.build())
    }
}
