/*
 * Matches the targetless idle transition in CheckStateInit. It accepts any Events.OnAetr.Some.Idle
 * instance, subclasses included, by a plain type check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class IdleAetrSetMatcher(eventClass: KClass<Events.OnAetr.Some.Idle>) :
    EventMatcher<Events.OnAetr.Some.Idle>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnAetr.Some.Idle
    }
}
