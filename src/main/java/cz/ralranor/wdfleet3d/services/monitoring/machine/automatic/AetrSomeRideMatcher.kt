/*
 * Matches the ride transition in CheckStateInit. It accepts any Events.OnAetr.Some.Ride instance,
 * subclasses included, since the only check is the is-test.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.reflect.KClass
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher

class AetrSomeRideMatcher(eventClass: KClass<Events.OnAetr.Some.Ride>) :
    EventMatcher<Events.OnAetr.Some.Ride>(eventClass) {
    override fun match(value: Event): Boolean {
        return value is Events.OnAetr.Some.Ride
    }
}
