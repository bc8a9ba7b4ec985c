package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

/**
 * Matches on type alone, so any OnSpeedBelow20 event, including subtypes, triggers the transition.
 */
class SpeedBelow20EventMatcher(kc: KClass<Events.OnSpeedBelow20>) : EventMatcher<Events.OnSpeedBelow20>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
}
