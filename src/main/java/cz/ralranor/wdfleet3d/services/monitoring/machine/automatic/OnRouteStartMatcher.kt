/*
 * Matches only Events.OnRoute.Start events; the class given to the constructor goes only to the
 * EventMatcher base.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class OnRouteStartMatcher<E : Event>(kc: KClass<E>) : EventMatcher<E>(kc) {
  override fun match(value: Event): Boolean {
    return value is Events.OnRoute.Start
  }

}
