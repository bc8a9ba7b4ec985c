/*
 * Matches exactly the same events as StopRegularDoneMatcher: any OnStop.Regular.Done, including
 * subclasses, and nothing else.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class StopRegularDoneMatcherAlt(kc: KClass<Events.OnStop.Regular.Done>) :
    EventMatcher<Events.OnStop.Regular.Done>(kc) {

    override fun match(value: Event): Boolean = value is Events.OnStop.Regular.Done

}
