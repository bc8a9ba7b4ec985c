/*
 * Accepts only Events.OnRoute.StartByAutomatic events, which the Loading state holds back through
 * StartByAutomaticListener instead of acting on at once.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class StartByAutomaticMatcher(kc: KClass<Events.OnRoute.StartByAutomatic>) :
    EventMatcher<Events.OnRoute.StartByAutomatic>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnRoute.StartByAutomatic
}
