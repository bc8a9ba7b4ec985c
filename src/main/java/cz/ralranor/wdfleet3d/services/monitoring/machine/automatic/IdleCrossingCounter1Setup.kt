/*
 * Sets up the Counter1 state: entering it runs the idle crossing route check, and a below-20 speed
 * event moves it on to Counter2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class IdleCrossingCounter1Setup(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Counter1) -> Unit {
    override fun invoke(state: States.Cross.Aetr.IdleCounter.Counter1) {
        state.onEntry {
            // Passes 1, unlike Wait1 to Wait5, which pass -5 up to -1.
            machine.checkIdleCrossingRoute(1)
        }
        state.transition<Events.OnSpeedBelow20>(name = machine.unique("speed below 20")) {
            targetState = States.Cross.Aetr.IdleCounter.Counter2
        }
    }
}
