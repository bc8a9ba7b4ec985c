/*
 * Event matcher that accepts an event exactly when it is an OnRest instance nested under the idle
 * AETR events.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class RestSetMatcher(
    kClass: KClass<Events.OnAetr.Some.Idle.OnRest>,
) : EventMatcher<Events.OnAetr.Some.Idle.OnRest>(kClass) {
    override fun match(value: Event): Boolean {
        // Subclasses of OnRest also match.
        return value is Events.OnAetr.Some.Idle.OnRest
    }
}
