/*
 * Matches any event that is an Events.OnSetupAetrCancelByUser, subclasses included, using a type
 * check and nothing else.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class SetupAetrCancelByUserEventMatcher(kc: KClass<Events.OnSetupAetrCancelByUser>) :
    EventMatcher<Events.OnSetupAetrCancelByUser>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnSetupAetrCancelByUser
}
