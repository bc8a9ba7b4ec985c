/*
 * Lets a transition fire on OnCheckIdleStopLeaveReset, which IsInsideStopSetup uses to send the
 * counters back to Wait1; subclasses also match.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class OnCheckIdleStopLeaveResetMatcher(kc: KClass<Events.OnCheckIdleStopLeaveReset>) :
    EventMatcher<Events.OnCheckIdleStopLeaveReset>(kc) {

    override fun match(value: Event): Boolean = value is Events.OnCheckIdleStopLeaveReset

}
