/*
 * Sets up the vehicle Idle state: it leaves for the ride state when speed goes above 20, drops
 * into a 30-minute freeze on a route-check reset or a user cancel, and counts speed-below-20
 * events through three counter substates. On entry, each counter substate calls the machine's
 * near-route start check with its own number. After the third event the freeze substate stays
 * until an event's time is more than 30 minutes past timeMillis(), then the count starts again.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.ConditionalTransitionBuilder
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.InternalTransition
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionWithSample
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.isInstanceOf
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.stay
import ru.velvorix.kstatemachine.targetState
import ru.velvorix.kstatemachine.transition

internal class IdleStateTransitions(
  private val machine: AutomaticMachine,
  private val stateNoneRide: States.Vehicle.Ride
) : (States.Vehicle.Idle) -> Unit {
  override fun invoke(state: States.Vehicle.Idle) {
    // These are declared on Idle itself, so they apply from any counter substate, because none of
    // the substates handles these event types.
    state.transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")) {
      targetState = stateNoneRide
    }
    state.transition<Events.OnStartRouteIdleCheckReset>(machine.unique("cannot find route")) {
      targetState = States.Start.Idle.Counter30MinFreeze
    }
    state.transition<Events.OnStartRouteUserCancel>(machine.unique("user cancel")) {
      targetState = States.Start.Idle.Counter30MinFreeze
    }

    state.addInitialState(States.Start.Idle.Counter1) {
      onEntry { machine.checkNearRouteForStartDuringIdle(1) }
      // Each OnSpeedBelow20 moves one step (Counter1 to 2 to 3 to the freeze), so three such
      // events after entering Idle reach the freeze.
      transition<Events.OnSpeedBelow20>(machine.unique("idle continue")) {
        targetState = States.Start.Idle.Counter2
      }
    }
    state.addState(States.Start.Idle.Counter2) {
      onEntry { machine.checkNearRouteForStartDuringIdle(2) }
      transition<Events.OnSpeedBelow20>(machine.unique("idle continue")) {
        targetState = States.Start.Idle.Counter3
      }
    }
    state.addState(States.Start.Idle.Counter3) {
      onEntry { machine.checkNearRouteForStartDuringIdle(3) }
      transition<Events.OnSpeedBelow20>(machine.unique("idle continue")) {
        targetState = States.Start.Idle.Counter30MinFreeze
      }
    }
    state.addState(States.Start.Idle.Counter30MinFreeze) {
      val name = machine.unique("after 30min")
      // The two sample events carry times of 3,600,000 ms and 0 ms.
      val samples = arrayOf(
        Events.OnSpeedBelow20("9", Time(30 * 60000 * 2L)),
        Events.OnSpeedBelow20("9", Time(0L))
      )
      val builder = ConditionalTransitionBuilder<Events.OnSpeedBelow20>(name, asState())
      builder.eventMatcher = EventMatcher.isInstanceOf()
      // back to the first counter once 30 minutes have passed since entering the freeze
      builder.direction = {
        if ((it.data.time - timeMillis()) > 30 * 60000) {
          targetState(States.Start.Idle.Counter1)
        } else {
          stay()
        }
      }
      var transition: Transition<Events.OnSpeedBelow20> = builder.build()
      // Samples are attached only when build() returns an InternalTransition; otherwise the built
      // transition is added unchanged.
      val internalTransition = transition as? InternalTransition<Events.OnSpeedBelow20>
      if (internalTransition != null) {
        transition = TransitionWithSample(internalTransition, samples.asList())
      }
      addTransition(transition)
    }
  }
}
