/*
 * Configures the active-route state. Route Stop and Stopping events leave it for the None or
 * Stopping route states. A vehicle substate starting as Unknown moves by speed into idle or ride.
 * Ride and idle each get a config that references the other.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.ILocationService
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onExit
import ru.velvorix.kstatemachine.transition

internal class ActiveRouteStateConfig(
    private val machine: AutomaticMachine,
    private val stateNoneRide: States.Vehicle.Ride,
    private val ls: ILocationService
) : (States.Route.Active) -> Unit {

    override fun invoke(state: States.Route.Active) {
        state.transition<Events.OnRoute.Stop>(machine.unique("route is stopped")) {
            targetState = States.Route.None
        }
        state.transition<Events.OnRoute.Stopping>(machine.unique("route is stopping")) {
            targetState = States.Route.Stopping
        }
        // Both substates are created once and passed to both configs, so ride and idle can target
        // each other and exit can reset them.
        val ride = States.Vehicle.Ride("ActiveRoute")
        val idle = States.Vehicle.Idle("ActiveRoute")
        state.addInitialState(States.Vehicle.Unknown("ActiveRoute"), AddInitialSpeedTransitions(machine, idle, ride))
        state.onExit(ResetRideStateOnExit(idle, ride, stateNoneRide))

        state.addState(
            States.Route.Stopping, StoppingStateConfig
        )
        // Both Aetr None states go to both configs, so ride and idle can each target the other's.
        val stateRideAetrNone = States.Aetr.None("RideAetr", "Stav jazdy\n - bez vybranej činnosti alebo po štarte automatom\n - kontrola správnej činnosti počas jazdy")
        val stateIdleAetrNone = States.Aetr.None("IdleAetr", "Stav státia\n - bez vybranej činnosti alebo po štarte automatom")

        state.addState(ride, RideStateConfig(machine, stateRideAetrNone, idle, stateIdleAetrNone, ride))
        state.addState(idle, IdleStateConfig(machine,stateIdleAetrNone, idle, ls, ride, stateRideAetrNone))
    }
}
