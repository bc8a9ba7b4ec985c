/*
 * Entry callback for Counter1 that calls machine.checkAetrForNoneRide with index 1, the Ride and
 * Idle states, and the result of stateAetrNoneRide.pullIsFromAutomaticStart(), which is read again
 * on every entry.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CheckAetrOnCounter1Entry(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
    private val stateAetrNoneRide: States.Aetr.None
) : (States.RideAetr.Counter.Counter1, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.RideAetr.Counter.Counter1, it: TransitionParams<*>) {
        machine.checkAetrForNoneRide(1, stateRide, stateIdle, stateAetrNoneRide.pullIsFromAutomaticStart())
    }
}
