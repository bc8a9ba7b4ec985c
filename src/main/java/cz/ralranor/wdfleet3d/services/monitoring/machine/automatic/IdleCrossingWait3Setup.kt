/*
 * Sets up the Wait3 state: entering it runs the idle crossing route check, and a below-20 speed
 * event steps it to Wait4.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class IdleCrossingWait3Setup(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Wait3) -> Unit {
    override fun invoke(state: States.Cross.Aetr.IdleCounter.Wait3) {
        state.onEntry {
            // The entry action runs on every entry, so the check runs again each time the chain
            // passes through here.
            machine.checkIdleCrossingRoute(-3)
        }
        state.transition<Events.OnSpeedBelow20>(name = machine.unique("speed below 20")) {
            targetState = States.Cross.Aetr.IdleCounter.Wait4
        }
    }
}
