package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class SpeedBelow20Matcher(eventClass: KClass<Events.OnSpeedBelow20>) :
    EventMatcher<Events.OnSpeedBelow20>(eventClass) {
    /**
     * Identical to OnSpeedBelow20Matcher: any OnSpeedBelow20, subclasses included, matches.
     */
    override fun match(value: Event): Boolean {
        return value is Events.OnSpeedBelow20
    }
}
