/*
 * Builds the stop-check branch of the automatic machine's state tree when invoked on a
 * States.Stop.Check state. It adds targetless handlers for idle and ride AETR events, then three
 * child states: the initial AETR parent, the leave parent and the finish parent. Separate
 * initializer objects configure the first two. The finish parent holds a counter chain that starts
 * at Counter1, plus a freeze state that speed samples can send back to Counter1. Every nested
 * configurer shares the machine and the idle and ride vehicle states given at construction.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.ConditionalTransitionBuilder
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.InternalTransition
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionWithSample
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.stay
import ru.velvorix.kstatemachine.targetState
import ru.velvorix.kstatemachine.transition

class StopCheckConfigurer(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
    private val stateRide: States.Vehicle.Ride,
) : (States.Stop.Check) -> Unit {
    override fun invoke(state: States.Stop.Check) {
        with(state) {
            // A null target makes these transitions targetless, so the AETR events are handled
            // here without leaving the current child state.
            transition<Events.OnAetr.Some.Idle>(machine.unique("idle aetr")) {
                targetState = null
            }
            transition<Events.OnAetr.Some.Ride>(machine.unique("ride aetr")) {
                targetState = null
            }

            addInitialState(States.Stop.Aetr.Parent, StopAetrParentConfig(machine, stateIdle))
            addState(States.Stop.Leave.Parent, StopLeaveParentInitializer(machine, stateRide, stateIdle))

            // A user cancel and a disabled auto stop both jump straight to the freeze state nested
            // inside the counter parent, bypassing Counter1 to Counter3.
            addState(States.Stop.Finish.Parent) {
                transition<Events.OnStopRouteUserCancel>(machine.unique("user cancel")) {
                    targetState = States.Stop.Finish.Counter5MinFreeze
                }
                transition<Events.OnCheckFinishAutoStopNotEnabled>(machine.unique("auto stop not enabled")) {
                    targetState = States.Stop.Finish.Counter5MinFreeze
                }
                transition<Events.OnCheckRouteAfterEndDate>(machine.unique("route is after end date")) {
                    targetState = null
                }

                // Counter1 is the initial child, so entering the finish parent by default starts
                // the counter chain rather than the freeze.
                addInitialState(States.Stop.Finish.Counter.Parent) {
                    addInitialState(States.Stop.Finish.Counter.Counter1, Counter1StateInitializer(machine, stateIdle))
                    addState(States.Stop.Finish.Counter.Counter2, Counter2StateInitializer(machine, stateIdle))
                    addState(States.Stop.Finish.Counter.Counter3, Counter3StateInitializer(machine, stateIdle))
                    addState(States.Stop.Finish.Counter5MinFreeze) {
                        onEntry {
                            machine.checkIdleOnFinish(0, machine.getNearDistanceWithPerimeter(stateIdle))
                        }

                        // Leaves the freeze once a speed sample is more than 5 minutes after entering it
                        val samples = arrayOf<Event>(
                            Events.OnSpeedBelow20("9", Time(300_000 * 2L)),
                            Events.OnSpeedBelow20("9", Time(0L)),
                        )
                        val builder = ConditionalTransitionBuilder<Events.OnSpeedBelow20>(
                            machine.unique("after 5min"),
                            asState(),
                        )
                        builder.eventMatcher = EventMatcher.isInstanceOf()
                        // Example: an event time of 700,000 with timeMillis() at 300,000 gives
                        // 400,000, which is above 300,000, so the machine returns to Counter1. A
                        // difference of exactly 300,000 stays in the freeze.
                        builder.direction = { event ->
                            if (event.data.time - timeMillis() > 300_000) {
                                targetState(States.Stop.Finish.Counter.Counter1)
                            } else {
                                stay()
                            }
                        }
                        var transition: Transition<Events.OnSpeedBelow20> = builder.build()
                        // The samples are attached only when the built transition is an
                        // InternalTransition. Otherwise it is added as built, without them.
                        val internalTransition = transition as? InternalTransition<Events.OnSpeedBelow20>
                        if (internalTransition != null) {
                            transition = TransitionWithSample(internalTransition, samples.asList())
                        }
                        addTransition(transition)
                    }
                }
            }
        }
    }
}
