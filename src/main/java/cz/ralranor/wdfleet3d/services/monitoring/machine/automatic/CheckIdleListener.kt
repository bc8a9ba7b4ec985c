/*
 * Transition listener for the speed-below-20 transition in LeaveStateInit. Each time that
 * transition fires, it asks the machine to run checkIdleOnRestLeave.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class CheckIdleListener(
    private val machine: AutomaticMachine
) : Transition.Listener {
    override fun onTriggered(transitionParams: TransitionParams<*>) {
        machine.checkIdleOnRestLeave()
    }
}
