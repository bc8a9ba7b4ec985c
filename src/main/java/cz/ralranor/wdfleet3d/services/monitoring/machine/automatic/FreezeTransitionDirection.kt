/*
 * Picks the target for an OnSpeedBelow20 event in the five-minute freeze state. It moves to
 * Stop.Aetr.Wait1 once more than five minutes have passed, otherwise it stays.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionDirection
import ru.velvorix.kstatemachine.stay
import ru.velvorix.kstatemachine.targetState

class FreezeTransitionDirection(
    private val state: States.Stop.Aetr.Counter5MinFreeze
) : (Events.OnSpeedBelow20) -> TransitionDirection {
    override fun invoke(it: Events.OnSpeedBelow20): TransitionDirection {
        // 5 * 60_000 is 300,000 ms. With timeMillis 1,000,000, an event time of 1,300,001 moves
        // on, while 1,300,000 stays.
        return if (it.data.time - state.timeMillis() > 5 * 60_000) {
            targetState(States.Stop.Aetr.Wait1)
        } else {
            stay()
        }
    }

}
