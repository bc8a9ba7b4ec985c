package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnAetrSomeMatcher(kc: KClass<Events.OnAetr.Some>) : EventMatcher<Events.OnAetr.Some>(kc) {

    /**
     * This is a type check only, so subclasses of OnAetr.Some also match.
     */
    override fun match(value: Event): Boolean = value is Events.OnAetr.Some

}
