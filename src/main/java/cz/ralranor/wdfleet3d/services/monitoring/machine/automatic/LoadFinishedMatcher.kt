/*
 * Accepts only Events.OnRoute.LoadFinished events; RouteLoadingState uses it for the transition
 * that moves a loading route to States.Route.Active.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class LoadFinishedMatcher(kc: KClass<Events.OnRoute.LoadFinished>) : EventMatcher<Events.OnRoute.LoadFinished>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnRoute.LoadFinished
}
