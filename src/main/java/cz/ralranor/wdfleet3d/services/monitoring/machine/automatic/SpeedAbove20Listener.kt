/*
 * Transition listener that stores the triggering event in the shared ride holder, overwriting any
 * earlier one, so RouteLoadedConsumer can replay it after loading.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class SpeedAbove20Listener(
    private val lastEventFromRide: Ref.ObjectRef<Event>
) : Transition.Listener {
    override fun onTriggered(transitionParams: TransitionParams<*>) {
        lastEventFromRide.element = transitionParams.event
    }
}
