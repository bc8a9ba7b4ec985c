/*
 * Lets a transition react to Events.OnCheck.CrossRoute.StopReset events, subclasses included, by
 * testing each event with an is-check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass

import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class CrossRouteStopResetMatcher(kc: KClass<Events.OnCheck.CrossRoute.StopReset>) :
    EventMatcher<Events.OnCheck.CrossRoute.StopReset>(kc) {
    override fun match(value: Event): Boolean = value is Events.OnCheck.CrossRoute.StopReset
}
