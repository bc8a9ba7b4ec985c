package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

/**
 * Initializes transitions and listeners of [States.Cross.Aetr.RideCounter.Counter3].
 *
 * **Listeners:**
 * - onEntry ([States.Cross.Aetr.RideCounter.Counter3] only): [AutomaticMachine.checkRideCrossingRoute]
 *
 * **Transitions:**
 * - Event: [Events.OnSpeedAbove20], from State: [States.Cross.Aetr.RideCounter.Counter3], to State: [States.Cross.Aetr.RideCounter.Wait1]
 */
internal class CrossAetrRideCounter3Initializer(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.RideCounter.Counter3) -> Unit {
    override fun invoke(counter3: States.Cross.Aetr.RideCounter.Counter3) {
        with(counter3) {
            // Every entry runs the check with 3. Re-entering the state repeats it.
            onEntry {
                machine.checkRideCrossingRoute(3)
            }
            // The next speed-above-20 event leaves the counters for Wait1, ending the counter
            // sequence.
            transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")) {
                targetState = States.Cross.Aetr.RideCounter.Wait1
            }
        }
    }
}
