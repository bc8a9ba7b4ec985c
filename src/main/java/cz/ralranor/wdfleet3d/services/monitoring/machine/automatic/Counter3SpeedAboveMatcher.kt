/*
 * Accepts every OnSpeedAbove20 event and nothing else, with no check of the event's contents.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class Counter3SpeedAboveMatcher(kc: KClass<Events.OnSpeedAbove20>) : EventMatcher<Events.OnSpeedAbove20>(kc) {
    override fun match(value: Event): Boolean {
        return value is Events.OnSpeedAbove20
    }

}
