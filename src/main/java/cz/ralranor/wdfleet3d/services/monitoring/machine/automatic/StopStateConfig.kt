/*
 * Builds the cross-route stop state of the automatic machine. The object is applied as a function
 * to the parent stop state, so it can stand in for a state-building lambda. Inside that state, a
 * nested counter runs Counter1, Counter2, Counter3 and then a five-minute freeze. The whole state
 * is left on a user cancel or when speed goes above 20. Transition names go through
 * machine.unique.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.ConditionalTransitionBuilder
import ru.velvorix.kstatemachine.Event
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

internal class StopStateConfig(private val machine: AutomaticMachine) :
    (States.Cross.Stop.Parent) -> Unit {
    override fun invoke(stopState: States.Cross.Stop.Parent) {

        //cancel call from user
        stopState.transition<Events.OnCheck.CrossRoute.StopUserCancel>(machine.unique("user cancel")) {
            targetState = States.Cross.Stop.Counter5MinFreeze
        }

        // speed above 20 switches to the ride counter
        stopState.transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")) {
            targetState = States.Cross.Aetr.RideCounter.Parent
        }

        // The counter parent is the initial child, so every entry into the stop state starts at
        // Counter1.
        stopState.addInitialState<States.Cross.Stop.Counter.Parent>(
            States.Cross.Stop.Counter.Parent
        ) {
            addInitialState<States.Cross.Stop.Counter.Counter1>(
                States.Cross.Stop.Counter.Counter1,
                Counter1InitialConfig(machine)
            )
            addState<States.Cross.Stop.Counter.Counter2>(States.Cross.Stop.Counter.Counter2) {
                onEntry(CrossStopCounter2Entry(machine))
                // Each speed-below-20 event moves the counter one step on, so Counter2 advances to
                // Counter3 here.
                transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
                    targetState = States.Cross.Stop.Counter.Counter3
                }
            }
            addState<States.Cross.Stop.Counter.Counter3>(States.Cross.Stop.Counter.Counter3) {
                onEntry {
                    // Reports counter step 3 to the machine on entry.
                    machine.checkStopCrossingRoute(3)
                }
                // One more low-speed event after Counter3 ends the counting in the freeze state.
                transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
                    targetState = States.Cross.Stop.Counter5MinFreeze
                }
            }
        }

        stopState.addState<States.Cross.Stop.Counter5MinFreeze>(States.Cross.Stop.Counter5MinFreeze) {

            onEntry {
                // Step 0 marks the freeze, as opposed to the counter steps.
                machine.checkStopCrossingRoute(0)
            }

            //An example how to simulate change of the events for the conditional transition below
            val samples = arrayOf<Event>(
                Events.OnSpeedBelow20("9", Time(300000 * 2L)),
                Events.OnSpeedBelow20("9", Time(0L)),
            )
            // The transition is built by hand with this state as its source, so it can be wrapped
            // before it is added.
            val builder = ConditionalTransitionBuilder<Events.OnSpeedBelow20>(machine.unique("speed below 20"), asState())
            builder.eventMatcher = EventMatcher.isInstanceOf<Events.OnSpeedBelow20>()
            builder.direction = {
                when {
                    ((it.data.time - timeMillis()) > 300000) -> {
                        targetState(States.Cross.Stop.Counter.Counter1)
                    }

                    else -> stay()
                }
            }
            var transition: Transition<Events.OnSpeedBelow20> = builder.build()
            // Samples are attached only when the builder returns an InternalTransition; any other
            // result is added unwrapped.
            val internalTransition = transition as? InternalTransition<Events.OnSpeedBelow20>
            if (internalTransition != null) {
                transition = TransitionWithSample(internalTransition, listOf(*samples))
            }
            // Registers the possibly wrapped transition on the freeze state.
            addTransition(transition)
        }
    }
}
