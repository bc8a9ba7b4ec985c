/*
 * Matches the targetless low-speed transition in LeaveStateInit. It accepts any
 * Events.OnSpeedBelow20 instance, subclasses included, by a type check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnSpeedBelow20Matcher(eventClass: KClass<Events.OnSpeedBelow20>) :
    EventMatcher<Events.OnSpeedBelow20>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnSpeedBelow20
    }
}
