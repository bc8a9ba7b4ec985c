package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.EventMatcher

class SpeedBelow20Matcher(
    kc: KClass<Events.OnSpeedBelow20>
) : EventMatcher<Events.OnSpeedBelow20>(kc) {
    /**
     * The parameter type already guarantees this check, so every OnSpeedBelow20 event matches.
     */
    override fun match(value: Events.OnSpeedBelow20): Boolean =
        value is Events.OnSpeedBelow20
}
