/*
 * Event matcher that accepts an event exactly when it is an OnCheckIdleRestSuccess instance,
 * subclasses included.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class IdleRestSuccessMatcher(
    kClass: KClass<Events.OnCheckIdleRestSuccess>,
) : EventMatcher<Events.OnCheckIdleRestSuccess>(kClass) {
    override fun match(value: Event): Boolean {
        // The kClass given to the constructor is passed only to the superclass and is not
        // consulted here.
        return value is Events.OnCheckIdleRestSuccess
    }
}
