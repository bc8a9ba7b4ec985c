/*
 * Matches the transition in CheckStateInit that ends the check in Rest.Leave. It accepts any
 * Events.OnAetr.Some.Idle.OnRest instance.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnRestMatcher(eventClass: KClass<Events.OnAetr.Some.Idle.OnRest>) :
    EventMatcher<Events.OnAetr.Some.Idle.OnRest>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnAetr.Some.Idle.OnRest
    }
}
