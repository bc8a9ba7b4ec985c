/*
 * Transition listener that calls machine.checkIdlePauseCrossingRoute whenever its transition is
 * triggered, ignoring the transition parameters.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class LoadingTriggerListener(
    private val machine: AutomaticMachine,
) : Transition.Listener {

    override fun onTriggered(transitionParams: TransitionParams<*>) {
        machine.checkIdlePauseCrossingRoute()
    }
}
