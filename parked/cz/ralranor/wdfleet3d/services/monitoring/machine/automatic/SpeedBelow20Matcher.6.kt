package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import kotlin.reflect.KClass

class SpeedBelow20Matcher(
    kClass: KClass<Events.OnSpeedBelow20>,
) : EventMatcher<Events.OnSpeedBelow20>(kClass) {

    /**
     * Matches on type alone, whatever the event carries.
     */
    override fun match(
        value: Event
    ) = value is Events.OnSpeedBelow20
}
