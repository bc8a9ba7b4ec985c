/*
 * On entering the crossing state's third idle counter, asks the machine to check the idle crossing
 * route with 3. The transition parameters are not used.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CrossIdleCounter3Entry(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Counter3, TransitionParams<*>) -> Unit {

    override fun invoke(state: States.Cross.Aetr.IdleCounter.Counter3, it: TransitionParams<*>) {
        machine.checkIdleCrossingRoute(3)
    }
}
