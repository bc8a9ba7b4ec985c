/*
 * Event matcher that accepts an event exactly when it is an OnSetupAetrCancelByUser instance,
 * subclasses included.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class SetupAetrCancelMatcher(
    kClass: KClass<Events.OnSetupAetrCancelByUser>,
) : EventMatcher<Events.OnSetupAetrCancelByUser>(kClass) {
    override fun match(value: Event): Boolean {
        // The kClass given to the constructor is passed only to the superclass and is not
        // consulted here.
        return value is Events.OnSetupAetrCancelByUser
    }
}
