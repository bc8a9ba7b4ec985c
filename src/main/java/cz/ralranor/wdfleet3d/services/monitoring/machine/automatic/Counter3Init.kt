/*
 * Sets up Counter3 of the rest chain. Each entry into it runs Counter3EntryAction, and its
 * OnSpeedBelow20 transition, matched by Counter3SpeedMatcher, leads back to Idle.Wait1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

class Counter3Init(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Rest.Aetr.Counter3) -> Unit {
    /**
     * The state object is configured in place. stateIdle is passed only to the entry action, not
     * to the transition.
     */
    override fun invoke(state: States.Rest.Aetr.Counter3) {
        with(state) {
            onEntry(Counter3EntryAction(machine, stateIdle))
            val builder = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(
                machine.unique("speed below 20"),
                asState(),
            )
            builder.eventMatcher = Counter3SpeedMatcher(Events.OnSpeedBelow20::class)
            // After the third slow-speed event the chain returns to Idle.Wait1 instead of
            // advancing to another counter.
            builder.targetState = States.Idle.Wait1
            addTransition(builder.build())
        }
    }
}
