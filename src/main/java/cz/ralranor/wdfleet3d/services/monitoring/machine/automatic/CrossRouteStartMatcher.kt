/*
 * Accepts only Events.OnCrossRoute.Start events; RouteNoneInitialState uses it for the transition
 * from no route into the cross route parent state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class CrossRouteStartMatcher(kc: KClass<Events.OnCrossRoute.Start>) : EventMatcher<Events.OnCrossRoute.Start>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnCrossRoute.Start
}
