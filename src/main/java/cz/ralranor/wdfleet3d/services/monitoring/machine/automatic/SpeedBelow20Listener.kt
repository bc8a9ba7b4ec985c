/*
 * Writes the triggering event into the ride holder it shares with SpeedAbove20Listener, so
 * whichever speed event fired last is the one replayed.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class SpeedBelow20Listener(
    private val lastEventFromRide: Ref.ObjectRef<Event>
) : Transition.Listener {
    override fun onTriggered(transitionParams: TransitionParams<*>) {
        lastEventFromRide.element = transitionParams.event
    }
}
