/*
 * On entry to Wait4, calls checkIdleOnStop with -5, as the value rises by one per state from -7 in
 * Wait2, plus the Idle state's distance.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class Wait4Entry(
  private val machine: AutomaticMachine,
  private val stateIdle: States.Vehicle.Idle
) : (States.Idle.Wait4, TransitionParams<*>) -> Unit {
  override fun invoke(state: States.Idle.Wait4, it: TransitionParams<*>) {
    machine.checkIdleOnStop(-5, machine.getNearDistanceWithPerimeter(stateIdle))
  }
}
