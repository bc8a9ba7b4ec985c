package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class SetupAetrDoneMatcher(eventClass: KClass<Events.OnSetupAetrDone>) :
    EventMatcher<Events.OnSetupAetrDone>(eventClass) {
    /**
     * Same check as SetupAetrDoneCancelMatcher; matches OnSetupAetrDone and its subclasses.
     */
    override fun match(value: Event): Boolean {
        return value is Events.OnSetupAetrDone
    }
}
