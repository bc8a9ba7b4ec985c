/*
 * Decides the outcome of an OnSpeedBelow20 event in Counter5MinFreeze. It returns to Counter1 once
 * the event time is more than 300,000 ms past state.timeMillis(), and otherwise stays.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionDirection
import ru.velvorix.kstatemachine.stay
import ru.velvorix.kstatemachine.targetState

internal class Counter5MinFreezeDirection(
    private val state: States.Cross.Aetr.IdleCounter.Counter5MinFreeze,
) : (Events.OnSpeedBelow20) -> TransitionDirection {

    /**
     * The comparison is strict. With timeMillis() at 1,000,000, an event at 1,300,000 stays, while
     * one at 1,300,001 goes to Counter1.
     */
    override fun invoke(it: Events.OnSpeedBelow20): TransitionDirection =
        // five minutes since entering the freeze state
        if (it.data.time - state.timeMillis() > 300_000) {
            // reset all counters
            targetState(States.Cross.Aetr.IdleCounter.Counter1)
        } else {
            stay()
        }
}
