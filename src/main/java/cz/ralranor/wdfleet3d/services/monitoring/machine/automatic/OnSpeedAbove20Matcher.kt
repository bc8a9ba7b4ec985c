/*
 * Accepts only OnSpeedAbove20 events or their subclasses; Counter2Setup and Counter3Setup use it
 * to step the departure counters forward.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnSpeedAbove20Matcher(kc: KClass<Events.OnSpeedAbove20>) : EventMatcher<Events.OnSpeedAbove20>(kc) {

    override fun match(value: Event): Boolean = value is Events.OnSpeedAbove20

}
