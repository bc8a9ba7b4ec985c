/*
 * Matches any event that is an OnSpeedBelow20, subclasses included. The override checks the type
 * directly, so the class passed to the constructor plays no part in matching.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class SpeedBelow20EventMatcher(kc: KClass<Events.OnSpeedBelow20>) : EventMatcher<Events.OnSpeedBelow20>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
}
