/*
 * Configures the Wait1 state to run Wait1OnEntry when entered and to move to Wait2 on an
 * OnSpeedBelow20 event, starting the Wait chain.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class Wait1Setup(
  private val machine: AutomaticMachine,
  private val stateIdle: States.Vehicle.Idle
) : (States.Idle.Wait1) -> Unit {
  override fun invoke(state: States.Idle.Wait1) {
    state.onEntry(Wait1OnEntry(machine, stateIdle))
    state.transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
      targetState = States.Idle.Wait2
    }
  }
}
