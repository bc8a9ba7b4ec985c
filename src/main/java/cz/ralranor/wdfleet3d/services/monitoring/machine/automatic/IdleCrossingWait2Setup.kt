/*
 * Sets up the Wait2 state: entering it runs the idle crossing route check, and a below-20 speed
 * event steps it to Wait3.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class IdleCrossingWait2Setup(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Wait2) -> Unit {
    override fun invoke(state: States.Cross.Aetr.IdleCounter.Wait2) {
        state.onEntry {
            machine.checkIdleCrossingRoute(-4)
        }
        // Each speed event moves one state only, so getting from Wait1 to Wait5 takes four events.
        state.transition<Events.OnSpeedBelow20>(name = machine.unique("speed below 20")) {
            targetState = States.Cross.Aetr.IdleCounter.Wait3
        }
    }
}
