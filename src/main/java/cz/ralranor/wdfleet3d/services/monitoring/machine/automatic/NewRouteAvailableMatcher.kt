/*
 * Event matcher that accepts only Events.OnCheck.CrossRoute.Idle.NewRouteAvailable or its
 * subtypes, and rejects every other event passed to match.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class NewRouteAvailableMatcher(eventClass: KClass<Events.OnCheck.CrossRoute.Idle.NewRouteAvailable>) :
    EventMatcher<Events.OnCheck.CrossRoute.Idle.NewRouteAvailable>(eventClass = eventClass) {
    override fun match(value: Event): Boolean = value is Events.OnCheck.CrossRoute.Idle.NewRouteAvailable
}
