/*
 * Wires the transitions of the Wait1 state when applied to it. OnSpeedAbove20 leads to Counter1,
 * and OnCheckIdleFinishSuccess leads to the Finish parent state. OnSpeedBelow20 targets Wait1
 * itself, and its listener calls machine.checkLeaveFromStop with 0 and the Ride and Idle states.
 * Each transition comes from its own fresh builder and is added to the state in turn.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionParams
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder

internal class Wait1InitialStateConfig(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle
) :
    (States.Stop.Leave.Wait1) -> Unit {
    override fun invoke(state: States.Stop.Leave.Wait1) {
        val speedAbove20 = UnitGuardedTransitionBuilder<Events.OnSpeedAbove20>(
            machine.unique("speed above 20"),
            state.asState()
        )
        speedAbove20.eventMatcher = Wait1SpeedAbove20Matcher(Events.OnSpeedAbove20::class)
        speedAbove20.targetState = States.Stop.Leave.Counter.Counter1
        state.addTransition(speedAbove20.build())

        val speedBelow20 = UnitGuardedTransitionBuilder<Events.OnSpeedBelow20>(
            machine.unique("speed below 20"),
            state.asState()
        )
        speedBelow20.eventMatcher = Wait1SpeedBelow20Matcher(Events.OnSpeedBelow20::class)
        // With Wait1 as the target, every slow-speed event is handled again, so the listener runs
        // once per event.
        speedBelow20.targetState = States.Stop.Leave.Wait1
        // The builder is fresh, so this passes; a second assignment would silently replace the
        // first listener.
        require(speedBelow20.listener == null) {
            "Listener is already set, only one listener is allowed in a builder"
        }
        speedBelow20.listener = object : Transition.Listener {
            override fun onTriggered(transitionParams: TransitionParams<*>) {
                // Passes 0 here, while Counter1StateConfig passes 1 on entry to Counter1.
                machine.checkLeaveFromStop(0, stateRide, stateIdle)
            }
        }
        state.addTransition(speedBelow20.build())

        val idleOnFinish = UnitGuardedTransitionBuilder<Events.OnCheckIdleFinishSuccess>(
            machine.unique("is idle on finish"),
            state.asState()
        )
        idleOnFinish.eventMatcher = Wait1IdleFinishSuccessMatcher(Events.OnCheckIdleFinishSuccess::class)
        idleOnFinish.targetState = States.Stop.Finish.Parent
        state.addTransition(idleOnFinish.build())
    }
}
