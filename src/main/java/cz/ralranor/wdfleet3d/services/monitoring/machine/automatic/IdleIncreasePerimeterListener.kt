/*
 * Transition listener that calls increasePerimeter on the shared Idle state whenever its
 * transition fires.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class IdleIncreasePerimeterListener(
    private val stateIdle: States.Vehicle.Idle,
) : Transition.Listener {
    override fun onTriggered(transitionParams: TransitionParams<*>) {
        // It runs on every trigger, so repeated firings each act again on the same stateIdle
        // instance.
        stateIdle.increasePerimeter()
    }
}
