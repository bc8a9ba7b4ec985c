/*
 * Accepts only OnStop.Regular.Done events or their subclasses; DoneSetup uses it to move from Done
 * to WaitForRide.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class StopRegularDoneMatcher(kc: KClass<Events.OnStop.Regular.Done>) : EventMatcher<Events.OnStop.Regular.Done>(kc) {

    override fun match(value: Event): Boolean = value is Events.OnStop.Regular.Done

}
