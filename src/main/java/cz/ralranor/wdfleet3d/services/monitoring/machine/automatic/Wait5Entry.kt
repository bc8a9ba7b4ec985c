/*
 * On entry to Wait5, calls checkIdleOnStop with -4, the last of the -7 to -4 series, plus the Idle
 * state's distance from getNearDistanceWithPerimeter.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class Wait5Entry(
  private val machine: AutomaticMachine,
  private val stateIdle: States.Vehicle.Idle
) : (States.Idle.Wait5, TransitionParams<*>) -> Unit {
  override fun invoke(state: States.Idle.Wait5, it: TransitionParams<*>) {
    machine.checkIdleOnStop(-4, machine.getNearDistanceWithPerimeter(stateIdle))
  }
}
