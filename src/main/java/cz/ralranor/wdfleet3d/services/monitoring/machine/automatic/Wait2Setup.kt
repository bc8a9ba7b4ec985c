/*
 * Configures Wait2 to run Wait2Entry when entered and to advance to Wait3 on OnSpeedBelow20, so
 * each such event moves one step along the Wait chain.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class Wait2Setup(
  private val machine: AutomaticMachine,
  private val stateIdle: States.Vehicle.Idle
) : (States.Idle.Wait2) -> Unit {
  override fun invoke(state: States.Idle.Wait2) {
    state.onEntry(Wait2Entry(machine, stateIdle))
    state.transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
      targetState = States.Idle.Wait3
    }
  }
}
