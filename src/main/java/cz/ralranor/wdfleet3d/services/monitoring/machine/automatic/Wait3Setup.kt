/*
 * Configures Wait3 to run Wait3Entry when entered and to advance to Wait4 on OnSpeedBelow20,
 * passing the Idle state on for the entry check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class Wait3Setup(private val machine: AutomaticMachine, private val stateIdle: States.Vehicle.Idle) :
  (States.Idle.Wait3) -> Unit {
  override fun invoke(state: States.Idle.Wait3) {
    state.onEntry(Wait3Entry(machine, stateIdle))
    state.transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
      targetState = States.Idle.Wait4
    }
  }
}
