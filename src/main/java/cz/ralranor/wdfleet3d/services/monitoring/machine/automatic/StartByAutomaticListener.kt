/*
 * Stores the triggering event in the route holder, separate from the ride holder, so an automatic
 * start seen during loading is replayed once loading succeeds.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams

class StartByAutomaticListener(
    private val lastEventFromRoute: Ref.ObjectRef<Event>
) : Transition.Listener {
    override fun onTriggered(transitionParams: TransitionParams<*>) {
        lastEventFromRoute.element = transitionParams.event
    }
}
