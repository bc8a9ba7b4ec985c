/*
 * Matches the setup-done transition in AetrParentInit. It accepts any Events.OnSetupAetrDone
 * instance, subclasses included, by a plain type check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class SetupAetrDoneCancelMatcher(eventClass: KClass<Events.OnSetupAetrDone>) :
    EventMatcher<Events.OnSetupAetrDone>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnSetupAetrDone
    }
}
