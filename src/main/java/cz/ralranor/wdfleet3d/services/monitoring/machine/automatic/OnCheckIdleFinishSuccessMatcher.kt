/*
 * Lets a transition fire on OnCheckIdleFinishSuccess; the is check also accepts any subclass and
 * rejects every other event.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnCheckIdleFinishSuccessMatcher(kc: KClass<Events.OnCheckIdleFinishSuccess>) :
    EventMatcher<Events.OnCheckIdleFinishSuccess>(kc) {

    override fun match(value: Event): Boolean = value is Events.OnCheckIdleFinishSuccess

}
