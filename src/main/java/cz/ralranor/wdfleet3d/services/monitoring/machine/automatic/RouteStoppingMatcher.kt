/*
 * Matches any Events.OnRoute.Stopping instance or subclass; kc is only passed to the base class.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class RouteStoppingMatcher(kc: KClass<Events.OnRoute.Stopping>) : EventMatcher<Events.OnRoute.Stopping>(kc) {
    override fun match(value: Event): Boolean {
        return value is Events.OnRoute.Stopping
    }

}
