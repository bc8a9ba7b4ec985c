/*
 * Defines the exits from the loading state: an AETR None event and an automatic route start both
 * lead to Counter1, and only the automatic start sets the idle None state's automatic-start flag.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onTriggered
import ru.velvorix.kstatemachine.transition

internal class LoadingStateConfig(
    private val machine: AutomaticMachine,
    private val stateAetrNoneIdle: States.Aetr.None,
) : (States.IdleAetr.Loading) -> Unit {
    override fun invoke(state: States.IdleAetr.Loading) {
        /* ------------------------------------------------------------------
       AETR: NONE  → COUNTER1
       ------------------------------------------------------------------ */
        state.transition<Events.OnAetr.None>(machine.unique("none aetr")) {
            targetState = States.IdleAetr.Counter.Counter1
        }

        // Same target as the None transition, but this path also marks where the counter was
        // entered from.
        state.transition<Events.OnRoute.StartByAutomatic>(machine.unique("start route by automat")) {
            targetState = States.IdleAetr.Counter.Counter1
            onTriggered {
                // Set when this transition triggers; it is the flag that FromAutomaticStartUpdate
                // copies for this event and that pullIsFromAutomaticStart is called on.
                stateAetrNoneIdle.isFromAutomaticStart = true
            }
        }
    }

}
