/*
 * Sets up the Wait5 state: entering it runs the idle crossing route check, and a below-20 speed
 * event returns it to Counter1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class IdleCrossingWait5Setup(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Wait5) -> Unit {
    override fun invoke(state: States.Cross.Aetr.IdleCounter.Wait5) {
        state.onEntry {
            machine.checkIdleCrossingRoute(-1)
        }
        // Going back to Counter1 closes the loop, and Counter1's entry action then runs the check
        // with 1.
        state.transition<Events.OnSpeedBelow20>(name = machine.unique("speed below 20")) {
            targetState = States.Cross.Aetr.IdleCounter.Counter1
        }
    }
}
