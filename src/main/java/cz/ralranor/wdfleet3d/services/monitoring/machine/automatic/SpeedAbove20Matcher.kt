/*
 * Accepts only Events.OnSpeedAbove20; RouteLoadingState uses it for the transition that keeps
 * Loading and records the event.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class SpeedAbove20Matcher(kc: KClass<Events.OnSpeedAbove20>) : EventMatcher<Events.OnSpeedAbove20>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnSpeedAbove20
}
