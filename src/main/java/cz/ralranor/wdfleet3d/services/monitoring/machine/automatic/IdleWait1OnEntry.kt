/*
 * Entry action for the idle counter's Wait1 state: every entry asks the machine to check the idle
 * crossing route, passing -5.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

private class IdleWait1OnEntry(private val machine: AutomaticMachine) :
  (States.Cross.Aetr.IdleCounter.Wait1, TransitionParams<*>) -> Unit {
  override fun invoke(state: States.Cross.Aetr.IdleCounter.Wait1, params: TransitionParams<*>) {
    machine.checkIdleCrossingRoute(-5)
  }
}
