package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

/**
 * Matches on type alone, so any OnSpeedAbove20 event, including subtypes, triggers the transition.
 */
class SpeedAbove20EventMatcher(kc: KClass<Events.OnSpeedAbove20>) : EventMatcher<Events.OnSpeedAbove20>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedAbove20
}
