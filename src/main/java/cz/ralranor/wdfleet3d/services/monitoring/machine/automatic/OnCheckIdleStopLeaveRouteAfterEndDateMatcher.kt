/*
 * Accepts an event only when it is an OnCheckIdleStopLeaveRouteAfterEndDate instance, subtypes
 * included, using an is-check instead of the stored event class.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnCheckIdleStopLeaveRouteAfterEndDateMatcher(eventClass: KClass<Events.OnCheckIdleStopLeaveRouteAfterEndDate>) :
    EventMatcher<Events.OnCheckIdleStopLeaveRouteAfterEndDate>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnCheckIdleStopLeaveRouteAfterEndDate
    }
}
