/*
 * Event matcher whose match returns false for every event, so a transition using it never fires.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class NeverMatcher<E : Event>(
    eventClass: KClass<E>,
) : EventMatcher<E>(eventClass = eventClass) {

    override fun match(value: Event): Boolean = false
}
