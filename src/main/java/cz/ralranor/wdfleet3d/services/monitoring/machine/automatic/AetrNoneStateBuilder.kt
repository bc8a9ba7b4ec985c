/*
 * Configures a None-AETR state of the automatic machine. On entry it runs FireAetrOnNoneEntry, and
 * it adds transitions out to the ride state, the idle None state and its own nested RideAetr
 * substates. Loading is the initial substate, Wait1 waits for speed, and a counter parent holds
 * Counter1 to Counter3, each set up by its own config object.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.onTriggered
import ru.velvorix.kstatemachine.transition

/**
 * Being a function on States.Aetr.None, the builder can be passed wherever a state-setup lambda is
 * expected. Of the two None instances, only the ride one is handed to Counter1Config.
 */
class AetrNoneStateBuilder(private val machine: AutomaticMachine,
                           private val stateAetrNoneIdle: States.Aetr.None,
                           private val stateRide: States.Vehicle.Ride,
                           private val stateAetrNoneRide: States.Aetr.None,
                           private val stateIdle: States.Vehicle.Idle) : (States.Aetr.None) -> Unit {
    override fun invoke(state: States.Aetr.None) {
        state.onEntry(FireAetrOnNoneEntry(machine))
        with(state) {
            //transition to still none
            transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) { targetState = stateAetrNoneIdle }

            transition<Events.OnSetupAetrDone>(machine.unique("aetr setup done")) { targetState = stateRide }
            transition<Events.OnSetupAetrCancelByUser>(machine.unique("user cancel")) { targetState = States.RideAetr.Wait1 }

            // An idle AETR sends the machine to Wait1. A ride AETR, or an already-set recommended
            // AETR, sends it back to Loading.
            transition<Events.OnAetr.Some.Idle>(machine.unique("idle aetr")) { targetState = States.RideAetr.Wait1 }
            transition<Events.OnAetr.Some.Ride>(machine.unique("ride aetr")) { targetState = States.RideAetr.Loading }
            transition<Events.OnCheckIdleRecommendedAetrIsAlreadySet>(machine.unique("recommended aetr is already set")) { targetState = States.RideAetr.Loading }

            // As the initial substate, Loading is where entry into this None state lands. From
            // here a None AETR and an automatic route start both lead to Counter1.
            addInitialState(States.RideAetr.Loading) {
                transition<Events.OnAetr.None>(machine.unique("none aetr")) { targetState = States.RideAetr.Counter.Counter1 }

                transition<Events.OnRoute.StartByAutomatic>(machine.unique("start route by automat")) {
                    targetState = States.RideAetr.Counter.Counter1
                    // The flag is set on the ride None state, which is also passed to
                    // Counter1Config, before Counter1 is entered.
                    onTriggered { stateAetrNoneRide.isFromAutomaticStart = true }
                }
            }

            addState(States.RideAetr.Wait1) {
                // Counting begins from Wait1 only once speed goes above 20.
                transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")) { targetState = States.RideAetr.Counter.Counter1 }
            }

            //specific states
            addState(States.RideAetr.Counter.Parent) {
                // With a null target, an idle AETR during counting causes no state change.
                transition<Events.OnAetr.Some.Idle>(machine.unique("idle aetr")) { targetState = null }
                addState(States.RideAetr.Counter.Counter1, Counter1Config(machine, stateRide, stateIdle, stateAetrNoneRide))
                addState(States.RideAetr.Counter.Counter2, Counter2Config(machine, stateRide, stateIdle))
                addState(States.RideAetr.Counter.Counter3, Counter3Config(machine, stateRide, stateIdle))
            }
        }
    }
}
