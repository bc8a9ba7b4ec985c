/*
 * Matches any Events.OnSpeedBelow20, subclasses included, by type alone, which is the same test
 * Counter1SpeedBelow20EventMatcher uses.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class Counter2SpeedBelow20EventMatcher(kc: KClass<Events.OnSpeedBelow20>) : EventMatcher<Events.OnSpeedBelow20>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
}
