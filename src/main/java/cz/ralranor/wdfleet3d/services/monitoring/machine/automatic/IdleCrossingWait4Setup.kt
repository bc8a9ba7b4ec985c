/*
 * Sets up the Wait4 state: entering it runs the idle crossing route check, and a below-20 speed
 * event steps it to Wait5.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class IdleCrossingWait4Setup(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Wait4) -> Unit {
    override fun invoke(state: States.Cross.Aetr.IdleCounter.Wait4) {
        state.onEntry {
            machine.checkIdleCrossingRoute(-2)
        }
        // Every state in this chain passes the same label to machine.unique when naming its
        // transition.
        state.transition<Events.OnSpeedBelow20>(name = machine.unique("speed below 20")) {
            targetState = States.Cross.Aetr.IdleCounter.Wait5
        }
    }
}
