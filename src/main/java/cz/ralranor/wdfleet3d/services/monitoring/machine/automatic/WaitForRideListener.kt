/*
 * When its transition fires, this calls markIsFromRide on Stop.Leave.WaitForRide; Counter3Setup
 * attaches it to the step from Counter3 to Done.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class WaitForRideListener : Transition.Listener {

    override fun onTriggered(transitionParams: TransitionParams<*>) {
        Stop.Leave.WaitForRide.markIsFromRide()
    }

}
