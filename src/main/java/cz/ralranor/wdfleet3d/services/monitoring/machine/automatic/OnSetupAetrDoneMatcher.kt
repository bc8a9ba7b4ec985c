/*
 * Accepts only OnSetupAetrDone events or their subclasses, for the counters' transition to
 * Stop.Leave.Done in IsInsideStopSetup.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnSetupAetrDoneMatcher(kc: KClass<Events.OnSetupAetrDone>) : EventMatcher<Events.OnSetupAetrDone>(kc) {

    override fun match(value: Event): Boolean = value is Events.OnSetupAetrDone

}
