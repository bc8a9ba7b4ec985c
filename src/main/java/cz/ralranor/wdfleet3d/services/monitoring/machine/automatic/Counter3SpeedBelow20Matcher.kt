/*
 * Accepts any event that is an OnSpeedBelow20 instance, subtypes included, using an is-check
 * rather than the stored event class.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class Counter3SpeedBelow20Matcher(eventClass: KClass<Events.OnSpeedBelow20>) :
    EventMatcher<Events.OnSpeedBelow20>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnSpeedBelow20
    }
}
