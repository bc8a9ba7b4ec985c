package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnSpeedBelow20Matcher(kc: KClass<Events.OnSpeedBelow20>) : EventMatcher<Events.OnSpeedBelow20>(kc) {

    /**
     * This is a type check only, so subclasses of OnSpeedBelow20 also match.
     */
    override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20

}
