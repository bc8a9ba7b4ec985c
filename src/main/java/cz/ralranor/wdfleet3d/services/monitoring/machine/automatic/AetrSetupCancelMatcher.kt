/*
 * Matches the user-cancel transition in AetrParentInit. It accepts any OnSetupAetrCancelByUser
 * instance, subclasses included, since only a type check is made.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class AetrSetupCancelMatcher(eventClass: KClass<Events.OnSetupAetrCancelByUser>) :
    EventMatcher<Events.OnSetupAetrCancelByUser>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnSetupAetrCancelByUser
    }
}
