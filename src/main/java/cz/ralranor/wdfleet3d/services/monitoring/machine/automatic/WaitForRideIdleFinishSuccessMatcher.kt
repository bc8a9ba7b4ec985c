/*
 * Matcher that accepts any OnCheckIdleFinishSuccess event, subtypes included, for WaitForRide's
 * transition to the Finish state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class WaitForRideIdleFinishSuccessMatcher(kc: KClass<Events.OnCheckIdleFinishSuccess>) :
    EventMatcher<Events.OnCheckIdleFinishSuccess>(kc) {

    override fun match(value: Event) = value is Events.OnCheckIdleFinishSuccess
}
