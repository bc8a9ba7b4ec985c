/*
 * Matches any event that is an Events.OnCheckIdleStopLeaveRouteAfterEndDate, including its
 * subclasses, because the check is a plain `is` test.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class CheckIdleStopLeaveRouteAfterEndDateMatcher(
    kClass: KClass<Events.OnCheckIdleStopLeaveRouteAfterEndDate>,
) : EventMatcher<Events.OnCheckIdleStopLeaveRouteAfterEndDate>(kClass) {

    override fun match(
        value: Event
    ) = value is Events.OnCheckIdleStopLeaveRouteAfterEndDate
}
