/*
 * On each entry to the idle vehicle state, clears its perimeter and stores the location service's
 * latest AETR item for the ride.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.ILocationService
import ru.velvorix.kstatemachine.TransitionParams

internal class IdleEntryAction(
    private val stateIdle: States.Vehicle.Idle,
    private val locationService: ILocationService,
) : (States.Vehicle.Idle, TransitionParams<*>) -> Unit {

    /**
     * Updates the injected stateIdle, not the state argument.
     */
    override fun invoke(state: States.Vehicle.Idle, it: TransitionParams<*>) {
        stateIdle.resetPerimeter()
        // Read at entry time, so it holds the last AETR known when the vehicle turned idle.
        stateIdle.lastAetrItemForRide = locationService.lastAetrItem()
    }

}
