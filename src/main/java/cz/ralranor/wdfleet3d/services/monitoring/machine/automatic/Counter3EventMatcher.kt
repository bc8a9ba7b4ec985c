/*
 * Matches any OnSpeedBelow20 event regardless of payload, and the class passed in is only
 * forwarded to the base matcher.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class Counter3EventMatcher(
    kc: KClass<Events.OnSpeedBelow20>
) : EventMatcher<Events.OnSpeedBelow20>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
}
