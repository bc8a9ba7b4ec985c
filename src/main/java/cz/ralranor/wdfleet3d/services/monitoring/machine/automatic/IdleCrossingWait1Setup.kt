/*
 * Sets up the Wait1 state: entering it runs the idle crossing route check, and a below-20 speed
 * event steps it to Wait2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class IdleCrossingWait1Setup(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Wait1) -> Unit {
    override fun invoke(state: States.Cross.Aetr.IdleCounter.Wait1) {
        state.onEntry {
            // The argument -5 starts a run that rises by one per wait state and reaches -1 in
            // Wait5.
            machine.checkIdleCrossingRoute(-5)
        }
        state.transition<Events.OnSpeedBelow20>(name = machine.unique("speed below 20")) {
            targetState = States.Cross.Aetr.IdleCounter.Wait2
        }
    }
}
