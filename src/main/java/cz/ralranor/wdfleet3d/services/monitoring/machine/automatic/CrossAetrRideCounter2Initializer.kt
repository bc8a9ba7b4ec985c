package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

/**
 * Initializes transitions and listeners of [States.Cross.Aetr.RideCounter.Counter2].
 *
 * **Listeners:**
 * - onEntry ([States.Cross.Aetr.RideCounter.Counter2] only): [AutomaticMachine.checkRideCrossingRoute]
 *
 * **Transitions:**
 * - Event: [Events.OnSpeedAbove20], from State: [States.Cross.Aetr.RideCounter.Counter2], to State: [States.Cross.Aetr.RideCounter.Counter3]
 */
internal class CrossAetrRideCounter2Initializer(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.RideCounter.Counter2) -> Unit {
    override fun invoke(counter2: States.Cross.Aetr.RideCounter.Counter2) {
        with(counter2) {
            // Every entry runs the check with 2. Re-entering the state repeats it.
            onEntry {
                machine.checkRideCrossingRoute(2)
            }
            // A later speed-above-20 event moves on to Counter3, so repeated events step through
            // the counters.
            transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")) {
                targetState = States.Cross.Aetr.RideCounter.Counter3
            }
        }
    }
}
