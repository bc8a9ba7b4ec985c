/*
 * Matches any event that is an Events.OnAetr.Some.Idle, subclasses included, using a type check
 * and nothing else.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class AetrIdleEventMatcher(kc: KClass<Events.OnAetr.Some.Idle>) : EventMatcher<Events.OnAetr.Some.Idle>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnAetr.Some.Idle
}
