/*
 * On entry to Wait3, calls checkIdleOnStop with -6, one above Wait2's value, plus the Idle state's
 * distance from getNearDistanceWithPerimeter.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class Wait3Entry(
  private val machine: AutomaticMachine,
  private val stateIdle: States.Vehicle.Idle
) : (States.Idle.Wait3, TransitionParams<*>) -> Unit {
  override fun invoke(state: States.Idle.Wait3, it: TransitionParams<*>) {
    machine.checkIdleOnStop(-6, machine.getNearDistanceWithPerimeter(stateIdle))
  }
}
