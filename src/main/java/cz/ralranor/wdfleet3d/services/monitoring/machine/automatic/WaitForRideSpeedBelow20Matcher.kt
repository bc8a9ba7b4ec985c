/*
 * Event matcher that accepts any OnSpeedBelow20 by its type alone and ignores whatever the event
 * carries.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class WaitForRideSpeedBelow20Matcher(kc: KClass<Events.OnSpeedBelow20>) :
    EventMatcher<Events.OnSpeedBelow20>(kc) {

    override fun match(value: Event) = value is Events.OnSpeedBelow20
}
