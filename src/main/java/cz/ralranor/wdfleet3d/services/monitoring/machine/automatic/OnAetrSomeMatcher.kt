/*
 * Matches the transition out of Leave in LeaveStateInit. It accepts any Events.OnAetr.Some
 * instance, subclasses included.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnAetrSomeMatcher(eventClass: KClass<Events.OnAetr.Some>) :
    EventMatcher<Events.OnAetr.Some>(eventClass) {
    override fun match(value: Event) = value is Events.OnAetr.Some
}
