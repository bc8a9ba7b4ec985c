/*
 * Configures Wait4 to run Wait4Entry when entered and to advance to Wait5 on OnSpeedBelow20,
 * continuing the chain built the same way by the other Wait setups.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class Wait4Setup(private val machine: AutomaticMachine, private val stateIdle: States.Vehicle.Idle) :
  (States.Idle.Wait4) -> Unit {
  override fun invoke(state: States.Idle.Wait4) {
    state.onEntry(Wait4Entry(machine, stateIdle))
    state.transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
      targetState = States.Idle.Wait5
    }
  }
}
