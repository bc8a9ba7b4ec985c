/*
 * Matches the idle-event transition in AetrParentInit that moves to Rest.Leave. It accepts any
 * Events.OnAetr.Some.Idle instance, subclasses included.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class AetrSomeIdleMatcher(eventClass: KClass<Events.OnAetr.Some.Idle>) :
    EventMatcher<Events.OnAetr.Some.Idle>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnAetr.Some.Idle
    }
}
