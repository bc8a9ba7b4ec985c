/*
 * Event matcher that accepts only Events.OnCheck.CrossRoute.Idle.RecommendedAetrIsAlreadySet or
 * its subtypes. The given eventClass is passed straight to the EventMatcher base.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class RecommendedAetrIsAlreadySetMatcher(eventClass: KClass<Events.OnCheck.CrossRoute.Idle.RecommendedAetrIsAlreadySet>) :
    EventMatcher<Events.OnCheck.CrossRoute.Idle.RecommendedAetrIsAlreadySet>(eventClass = eventClass) {
    override fun match(value: Event): Boolean = value is Events.OnCheck.CrossRoute.Idle.RecommendedAetrIsAlreadySet
}
