/*
 * Matches an event only if it is an Events.OnRoute.Stop instance or a subclass.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class RouteStopMatcher(kc: KClass<Events.OnRoute.Stop>) : EventMatcher<Events.OnRoute.Stop>(kc) {
    override fun match(value: Event): Boolean {
        return value is Events.OnRoute.Stop
    }

}
