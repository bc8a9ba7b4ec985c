/*
 * Event matcher that accepts only Events.OnCheck.CrossRoute.Idle.Success or its subtypes. The
 * eventClass argument is passed unchanged to the EventMatcher base.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class CrossRouteIdleSuccessMatcher(eventClass: KClass<Events.OnCheck.CrossRoute.Idle.Success>) :
    EventMatcher<Events.OnCheck.CrossRoute.Idle.Success>(eventClass = eventClass) {
    override fun match(value: Event): Boolean = value is Events.OnCheck.CrossRoute.Idle.Success
}
