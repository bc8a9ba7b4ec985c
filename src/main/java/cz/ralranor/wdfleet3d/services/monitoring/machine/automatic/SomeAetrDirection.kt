/*
 * Decides where an AETR Some event leads from the shared automatic-start flag: the machine stays
 * put when the flag is true and otherwise moves to the Idle parent state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.TransitionDirection
import ru.velvorix.kstatemachine.stay
import ru.velvorix.kstatemachine.targetState

internal class SomeAetrDirection(
    private val isFromAutomaticStart: Ref.BooleanRef
) : (Events.OnAetr.Some) -> TransitionDirection {
    override fun invoke(it: Events.OnAetr.Some): TransitionDirection =
        if (isFromAutomaticStart.element) {
            // After an automatic start, a Some event leaves the current state unchanged.
            stay()                // isFromAutomatic == true
        } else {
            // Any other case goes to States.Idle.Parent.
            targetState(States.Idle.Parent) // isFromAutomatic == false
        }
}
