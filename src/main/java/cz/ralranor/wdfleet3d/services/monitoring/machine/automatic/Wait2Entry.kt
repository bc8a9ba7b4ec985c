/*
 * On entry to Wait2, calls checkIdleOnStop with -7 and the distance that
 * getNearDistanceWithPerimeter returns for the shared Idle state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class Wait2Entry(
  private val machine: AutomaticMachine,
  private val stateIdle: States.Vehicle.Idle
) : (States.Idle.Wait2, TransitionParams<*>) -> Unit {
  override fun invoke(state: States.Idle.Wait2, it: TransitionParams<*>) {
    machine.checkIdleOnStop(-7, machine.getNearDistanceWithPerimeter(stateIdle))
  }
}
