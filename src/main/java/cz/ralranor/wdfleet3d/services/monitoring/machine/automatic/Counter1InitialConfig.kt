/*
 * Sets up the first stop-crossing counter. On entry it calls machine.checkStopCrossingRoute(1),
 * and a matching OnSpeedBelow20 event moves it to Counter2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry

internal class Counter1InitialConfig(private val machine: AutomaticMachine) :
    (States.Cross.Stop.Counter.Counter1) -> Unit {
    override fun invoke(state: States.Cross.Stop.Counter.Counter1) {
        state.apply {
            onEntry {
                machine.checkStopCrossingRoute(1)
            }
            addTransition(
                UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(machine.unique("speed below 20"), asState()).apply {
                    // A custom matcher decides which OnSpeedBelow20 events pass.
                    eventMatcher = Counter1SpeedBelow20EventMatcher(
                        Events.OnSpeedBelow20::class
                    )
                    targetState = States.Cross.Stop.Counter.Counter2
                }.build()
            )
        }
    }
}
