/*
 * Entry callback for the Aetr None state that only calls machine.fireAetrEvent(), ignoring both
 * the state and the transition arguments.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class FireAetrOnNoneEntry(private val machine: AutomaticMachine) : (States.Aetr.None, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Aetr.None, it: TransitionParams<*>) {
        machine.fireAetrEvent()
    }
}
