/*
 * Configures the ride vehicle state: entering it fires an AETR event through FireAetrOnRideEntry,
 * a speed drop below 20 switches to the idle vehicle state, and the ride None AETR state is added
 * as its initial child and built by AetrNoneStateBuilder.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class RideStateConfig(
    private val machine: AutomaticMachine,
    private val stateAetrNoneRide: States.Aetr.None,
    private val stateIdle: States.Vehicle.Idle,
    private val stateAetrNoneIdle: States.Aetr.None,
    private val stateRide: States.Vehicle.Ride,
) : (States.Vehicle.Ride) -> Unit {

    override fun invoke(state: States.Vehicle.Ride) {

        state.onEntry(FireAetrOnRideEntry(machine))

        // The same event type that advances Counter1 here leaves ride for idle.
        state.transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
            targetState = stateIdle
        }

        // As the initial child, stateAetrNoneRide is entered every time ride is entered.
        state.addInitialState(stateAetrNoneRide) {
            // The builder gets both None instances and both vehicle states; invoke(this) applies
            // it to the newly added child.
            AetrNoneStateBuilder(
                machine = machine,
                stateAetrNoneIdle = stateAetrNoneIdle,
                stateRide = stateRide,
                stateAetrNoneRide = stateAetrNoneRide,
                stateIdle = stateIdle,
            ).invoke(this)
        }

    }

}
