/*
 * Matches any event that is an Events.OnCrossRoute.Stop or a subclass of it, using an is-check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class CrossRouteStopMatcher(kc: KClass<Events.OnCrossRoute.Stop>) : EventMatcher<Events.OnCrossRoute.Stop>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnCrossRoute.Stop
}
