/*
 * Accepts only Events.OnRoute.Start; used to enter Loading from None and to swallow repeat starts
 * while loading.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class StartRouteMatcher(kc: KClass<Events.OnRoute.Start>) : EventMatcher<Events.OnRoute.Start>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnRoute.Start
}
