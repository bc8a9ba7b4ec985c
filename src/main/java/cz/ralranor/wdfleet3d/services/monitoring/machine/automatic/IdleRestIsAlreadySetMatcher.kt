/*
 * Matches the rest-already-set transition in AetrParentInit. It accepts any OnIdleRestIsAlreadySet
 * instance, subclasses included, by a plain type check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class IdleRestIsAlreadySetMatcher(eventClass: KClass<Events.OnIdleRestIsAlreadySet>) :
    EventMatcher<Events.OnIdleRestIsAlreadySet>(eventClass) {
    override fun match(value: Event) = value is Events.OnIdleRestIsAlreadySet
}
