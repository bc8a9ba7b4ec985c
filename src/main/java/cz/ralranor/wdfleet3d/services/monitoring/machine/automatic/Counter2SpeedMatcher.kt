/*
 * Event matcher that accepts an event exactly when it is an OnSpeedBelow20 instance, subclasses
 * included.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class Counter2SpeedMatcher(
    kClass: KClass<Events.OnSpeedBelow20>,
) : EventMatcher<Events.OnSpeedBelow20>(kClass) {
    override fun match(value: Event): Boolean {
        // This is a type check only, and the event's contents are ignored.
        return value is Events.OnSpeedBelow20
    }
}
