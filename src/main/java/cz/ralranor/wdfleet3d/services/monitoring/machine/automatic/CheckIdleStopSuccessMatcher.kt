/*
 * Lets a transition accept an event only when it is an OnCheckIdleStopSuccess or a subtype of it,
 * decided by an instance check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class CheckIdleStopSuccessMatcher(
    kClass: KClass<Events.OnCheckIdleStopSuccess>,
) : EventMatcher<Events.OnCheckIdleStopSuccess>(kClass) {

    override fun match(
        value: Event
    ) = value is Events.OnCheckIdleStopSuccess
}
