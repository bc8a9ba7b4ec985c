/*
 * Builds the Aetr ride-counter substates and the transitions they share. Counter1 is the initial
 * state. A speed-above-20 event moves Wait1 to Counter1 and Counter1 to Counter2. Counter2 and
 * Counter3 are set up by their own initializers. Failed checks, idle Aetr and user cancellation
 * send control back to Wait1, while ride Aetr or an already set recommendation move it to Loading.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

class RideCounterStates constructor(private val machine: AutomaticMachine) :
  (States.Cross.Aetr.RideCounter.Parent) -> Unit {
  override fun invoke(state: States.Cross.Aetr.RideCounter.Parent) {
    with(state) {
      // Transitions declared on the parent apply whichever child is active, unless that child
      // handles the event itself.
      transition<Events.OnCheck.CrossRoute.Ride.Failed>(
        name = machine.unique("check ride failed"),
        targetState = States.Cross.Aetr.RideCounter.Wait1,
      )

      // A null target consumes the event without leaving or re-entering the current child state.
      transition<Events.OnCheck.CrossRoute.Ride.Success>(
        name = machine.unique("check ride success"),
        targetState = null, // Ignore
      )

      transition<Events.OnCheck.CrossRoute.Ride.RecommendedAetrIsAlreadySet>(
        name = machine.unique("aetr is alreay set"),
        targetState = States.Cross.Aetr.RideCounter.Loading,
      )

      transition<Events.OnAetr.Some.Ride>(
        name = machine.unique("ride aetr"),
        targetState = States.Cross.Aetr.RideCounter.Loading,
      )

      transition<Events.OnAetr.Some.Idle>(
        name = machine.unique("idle aetr"),
        targetState = States.Cross.Aetr.RideCounter.Wait1,
      )

      transition<Events.OnSetupAetrCancelByUser>(
        name = machine.unique("user cancel"),
        targetState = States.Cross.Aetr.RideCounter.Wait1,
      )

      addState(States.Cross.Aetr.RideCounter.Wait1) {
        onEntry {
          // Each entry into Wait1 runs this check again with 0, whereas Counter1 passes 1.
          machine.checkRideCrossingRoute(0)
        }
        transition<Events.OnSpeedAbove20>(
          name = machine.unique("speed above 20"),
          targetState = States.Cross.Aetr.RideCounter.Counter1,
        )
      }

      addState(States.Cross.Aetr.RideCounter.Loading) {
        // Speed events are consumed without leaving the state
        transition<Events.OnSpeedAbove20>(
          name = machine.unique("speed above 20"),
          targetState = null,
        )
      }

      addInitialState(States.Cross.Aetr.RideCounter.Counter1) {

        onEntry {
          machine.checkRideCrossingRoute(1)
        }
        transition<Events.OnSpeedAbove20>(
          name = machine.unique("speed above 20"),
          targetState = States.Cross.Aetr.RideCounter.Counter2,
        )
      }

      addState(States.Cross.Aetr.RideCounter.Counter2, CrossAetrRideCounter2Initializer(machine))

      addState(States.Cross.Aetr.RideCounter.Counter3, CrossAetrRideCounter3Initializer(machine))
    }
  }
}
