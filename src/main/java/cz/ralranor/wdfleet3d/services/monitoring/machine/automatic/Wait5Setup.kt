/*
 * Configures Wait5, the last Wait state: it runs Wait5Entry on entry, leaves for Rest.Check on
 * OnCheckIdleRestSuccess, and on OnSpeedBelow20 returns to Wait1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.onTriggered
import ru.velvorix.kstatemachine.transition

internal class Wait5Setup(private val machine: AutomaticMachine, private val stateIdle: States.Vehicle.Idle) :
  (States.Idle.Wait5) -> Unit {
  override fun invoke(state: States.Idle.Wait5) {
    state.onEntry(Wait5Entry(machine, stateIdle))
    state.transition<Events.OnCheckIdleRestSuccess>(machine.unique("cannot find near stop")) {
      // No stop found nearby: widen the search perimeter before checking for rest
      onTriggered { stateIdle.increasePerimeter() }
      targetState = States.Rest.Check
    }
    // Returning to Wait1 restarts the loop, so the checks start again from -7 once Wait2 is
    // entered.
    state.transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
      targetState = States.Idle.Wait1
    }
  }
}
