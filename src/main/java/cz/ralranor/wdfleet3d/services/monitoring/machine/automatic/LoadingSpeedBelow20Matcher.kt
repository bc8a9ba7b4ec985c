/*
 * Event matcher for the Loading transition. It accepts any OnSpeedBelow20 instance, including
 * subtypes, and rejects all other events.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class LoadingSpeedBelow20Matcher(
    eventClass: KClass<Events.OnSpeedBelow20>,
) : EventMatcher<Events.OnSpeedBelow20>(eventClass = eventClass) {

    override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
}
