/*
 * Builds the Idle vehicle state. It attaches an entry action that uses the location service, wires
 * outgoing transitions for speed, AETR and route-end events, and adds four child states with the
 * idle-side AETR-none state as the initial one. The shared Idle and Ride state instances are
 * passed to the child configurers, so their transitions can target them.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.ILocationService
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class IdleStateConfig(
    private val machine: AutomaticMachine,
    private val stateAetrNoneIdle: States.Aetr.None,
    private val stateIdle: States.Vehicle.Idle,
    private val ls: ILocationService,
    private val stateRide: States.Vehicle.Ride,
    private val stateAetrNoneRide: States.Aetr.None
) : (States.Vehicle.Idle) -> Unit {
    override fun invoke(state: States.Vehicle.Idle) {
        // The entry action is built from the constructor's stateIdle, not from the invoke
        // parameter.
        state.onEntry(IdleEntryAction(stateIdle, ls))

        state.transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")) {
            targetState = stateRide
        }
        // Both idle and ride AETR events lead to the same Idle Wait1 state.
        state.transition<Events.OnAetr.Some.Idle>(machine.unique("idle aetr")) {
            targetState = States.Idle.Wait1
        }
        state.transition<Events.OnAetr.Some.Ride>(machine.unique("ride aetr")) {
            targetState = States.Idle.Wait1
        }

        state.transition<Events.OnCheckRouteAfterEndDate>(machine.unique("route is after end date")){
            targetState = States.Stop.Finish.Parent
        }

        // The initial child's configurer also receives the ride-side None state and both vehicle
        // states.
        state.addInitialState(stateAetrNoneIdle, AetrNoneInitialState(machine, stateAetrNoneRide,stateAetrNoneIdle, stateRide, stateIdle))
        state.addState(States.Idle.Parent, IdleParentConfig(machine, stateIdle))
        state.addState(States.Rest.Check, CheckStateInit(machine, stateIdle, stateRide))
        state.addState(States.Stop.Check, StopCheckConfigurer(machine, stateIdle, stateRide))
    }
}
