/*
 * Calls markIsFromRide on the WaitForRide leave state each time a transition it is attached to
 * triggers, ignoring the transition params.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class MarkIsFromRideListener() : Transition.Listener {
    override fun onTriggered(transitionParams: TransitionParams<*>) {
        States.Stop.Leave.WaitForRide.markIsFromRide()
    }
}
