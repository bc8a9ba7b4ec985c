package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

/**
 * Matches any OnSpeedBelow20 instance, subclasses included, without checking its contents.
 */
class SpeedBelow20Matcher(eventClass: KClass<Events.OnSpeedBelow20>) : EventMatcher<Events.OnSpeedBelow20>(eventClass) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
}
