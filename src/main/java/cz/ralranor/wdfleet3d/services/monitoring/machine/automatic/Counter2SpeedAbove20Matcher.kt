/*
 * Accepts every OnSpeedAbove20 event and rejects all other events, so the transition it guards
 * fires on any such event.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class Counter2SpeedAbove20Matcher(eventClass: KClass<Events.OnSpeedAbove20>) : EventMatcher<Events.OnSpeedAbove20>(eventClass) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedAbove20
}
