/*
 * On entering the crossing state's second idle counter, asks the machine to check the idle
 * crossing route with 2. The transition parameters are not used.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CrossIdleCounter2Entry(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Counter2, TransitionParams<*>) -> Unit {

    override fun invoke(state: States.Cross.Aetr.IdleCounter.Counter2, it: TransitionParams<*>) {
        machine.checkIdleCrossingRoute(2)
    }
}
