/*
 * Matcher that accepts any event that is an OnSpeedAbove20, subtypes included; the Wait1 state
 * setup uses it.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class Wait1SpeedAbove20Matcher(kc: KClass<Events.OnSpeedAbove20>) : EventMatcher<Events.OnSpeedAbove20>(kc) {

    override fun match(value: Event) = value is Events.OnSpeedAbove20
}
