/*
 * Entry callback for Counter3 that calls machine.checkAetrForNoneRide with index 3 and the Ride
 * and Idle states, the same call shape as Counter2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CheckAetrOnCounter3Entry(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle
) : (States.RideAetr.Counter.Counter3, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.RideAetr.Counter.Counter3, it: TransitionParams<*>) {
        machine.checkAetrForNoneRide(3, stateRide, stateIdle)
    }
}
