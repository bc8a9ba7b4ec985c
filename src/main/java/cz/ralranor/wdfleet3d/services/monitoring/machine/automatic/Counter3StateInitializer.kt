/*
 * Sets up the third and last finish counter state by registering its entry action and adding a
 * transition on OnSpeedBelow20.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter3StateInitializer(
    private val owner: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Finish.Counter.Counter3) -> Unit {
    override fun invoke(parent: States.Stop.Finish.Counter.Counter3) {
        parent.onEntry(FinishCounter3Entry(owner, stateIdle))

        val speedBelow = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(owner.unique("speed below 20"), parent.asState())
        speedBelow.eventMatcher = Counter3SpeedBelow20Matcher(Events.OnSpeedBelow20::class)
        // The chain ends here: the next speed-below event moves from Counter3 to the five-minute
        // freeze state.
        speedBelow.targetState = States.Stop.Finish.Counter5MinFreeze
        parent.addTransition(speedBelow.build())
    }
}
