/*
 * Writes into a shared BooleanRef whether the counter parent was reached through an automatic
 * route start, taking the idle None state's flag for that event and false for any other.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.TransitionParams

internal class FromAutomaticStartUpdate(
    private val isFromAutomaticStart: Ref.BooleanRef,
    private val stateAetrNoneIdle: States.Aetr.None
) : (States.IdleAetr.Counter.Parent, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.IdleAetr.Counter.Parent, st: TransitionParams<*>) {
        // Every other event writes false, so a true value cannot linger from an earlier entry.
        isFromAutomaticStart.element = when (st.event) {
            // The triggering event is compared by equality with StartByAutomatic.
            Events.OnRoute.StartByAutomatic -> stateAetrNoneIdle.isFromAutomaticStart
            else -> false
        }
    }
}
