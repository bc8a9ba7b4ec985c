/*
 * Accepts only Events.OnRoute.Stop, which RouteLoadingState uses to abandon loading and return to
 * None.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class StopRouteMatcher(kc: KClass<Events.OnRoute.Stop>) : EventMatcher<Events.OnRoute.Stop>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnRoute.Stop
}
