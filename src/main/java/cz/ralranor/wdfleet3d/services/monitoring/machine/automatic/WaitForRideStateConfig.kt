/*
 * Wires the WaitForRide state when applied to it. Entry and exit actions come from
 * WaitForRideEntry and WaitForRideExit, and the exit action also gets the Idle state.
 * OnSpeedBelow20 targets this same state, and its listener calls machine.checkWaitForRide with the
 * near distance the machine derives for the Idle state. Three check-result events leave the state:
 * a route past its end date and idle on finish both go to the Finish parent, while idle on another
 * stop goes to Aetr Wait2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.onExit

internal class WaitForRideStateConfig(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle
) :
    (States.Stop.Leave.WaitForRide) -> Unit {
    override fun invoke(state: States.Stop.Leave.WaitForRide) {
        state.onEntry(WaitForRideEntry(machine))
        state.onExit(WaitForRideExit(machine, stateIdle))

        // Each slow-speed event re-enters WaitForRide and re-evaluates the wait
        val speedBelow20 = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(
            machine.unique("speed below 20"),
            state.asState()
        )
        speedBelow20.eventMatcher = WaitForRideSpeedBelow20Matcher(Events.OnSpeedBelow20::class)
        speedBelow20.targetState = States.Stop.Leave.WaitForRide
        // A fresh builder has no listener yet; a second assignment would replace the first one
        // without warning.
        require(speedBelow20.listener == null) {
            "Listener is already set, only one listener is allowed in a builder"
        }
        speedBelow20.listener = object : Transition.Listener {
            override fun onTriggered(transitionParams: TransitionParams<*>) {
                // The distance is computed anew each time the transition fires, not once when the
                // state is configured.
                machine.checkWaitForRide(machine.getNearDistanceWithPerimeter(stateIdle))
            }
        }
        state.addTransition(speedBelow20.build())

        // This transition and idleOnFinish share the Finish target and differ only in which check
        // event triggers them.
        val routeAfterEndDate = UnitGuardedTransitionBuilder<Events.OnCheckIdleStopLeaveRouteAfterEndDate>(
            machine.unique("route is after date end"),
            state.asState()
        )
        routeAfterEndDate.eventMatcher =
            CheckIdleStopLeaveRouteAfterEndDateMatcher(Events.OnCheckIdleStopLeaveRouteAfterEndDate::class)
        routeAfterEndDate.targetState = States.Stop.Finish.Parent
        state.addTransition(routeAfterEndDate.build())

        val idleOnStop = UnitGuardedTransitionBuilder<Events.OnCheckIdleStopSuccess>(
            machine.unique("is idle on another stop"),
            state.asState()
        )
        idleOnStop.eventMatcher = CheckIdleStopSuccessMatcher(Events.OnCheckIdleStopSuccess::class)
        // Idle at a different stop leads into the Aetr branch, not to the Finish state.
        idleOnStop.targetState = States.Stop.Aetr.Wait2
        state.addTransition(idleOnStop.build())

        val idleOnFinish = UnitGuardedTransitionBuilder<Events.OnCheckIdleFinishSuccess>(
            machine.unique("is idle on finish"),
            state.asState()
        )
        // This matcher has the same logic as Wait1's but is its own class, so the two states share
        // no matcher type.
        idleOnFinish.eventMatcher = WaitForRideIdleFinishSuccessMatcher(Events.OnCheckIdleFinishSuccess::class)
        idleOnFinish.targetState = States.Stop.Finish.Parent
        state.addTransition(idleOnFinish.build())
    }
}
