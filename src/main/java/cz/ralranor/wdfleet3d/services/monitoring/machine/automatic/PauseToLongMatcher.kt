/*
 * Event matcher that accepts only Events.OnCheck.CrossRoute.Idle.PauseToLong or its subtypes. The
 * eventClass is forwarded unchanged to EventMatcher.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class PauseToLongMatcher(eventClass: KClass<Events.OnCheck.CrossRoute.Idle.PauseToLong>) :
    EventMatcher<Events.OnCheck.CrossRoute.Idle.PauseToLong>(eventClass = eventClass) {
    override fun match(value: Event): Boolean = value is Events.OnCheck.CrossRoute.Idle.PauseToLong
}
