/*
 * Matcher that accepts an event only when it is an OnCheckIdleFinishSuccess, subtypes included;
 * the Wait1 state setup uses it.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class Wait1IdleFinishSuccessMatcher(kc: KClass<Events.OnCheckIdleFinishSuccess>) :
    EventMatcher<Events.OnCheckIdleFinishSuccess>(kc) {

    override fun match(value: Event) = value is Events.OnCheckIdleFinishSuccess
}
