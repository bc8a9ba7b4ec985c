/*
 * Configures the Vehicle.Ride state of a state machine driven by an AutomaticMachine owner. Three
 * transitions declared on Ride itself leave the ride states: the speed-below-20 event goes to the
 * idle state passed in, the reset event goes wherever a direction object decides at runtime, and
 * user cancel goes to the freeze state. Inside Ride, each speed-above-20 event advances Counter1,
 * then Counter2, then Counter3, then Counter30MinFreeze. Counter1 runs an entry action object, and
 * Counter2 and Counter3 run ride near-route checks with their counter number. The freeze state
 * only returns to Counter1 once an event arrives more than 30 minutes after its recorded time.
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
import ru.velvorix.kstatemachine.transitionConditionally

internal class RideStateSetup(
    private val owner: AutomaticMachine,
    private val stateNoneIdle: States.Vehicle.Idle,
) : (States.Vehicle.Ride) -> Unit {
    override fun invoke(state: States.Vehicle.Ride) {
        val ownerMachine = owner
        // Transitions built directly in this block belong to the Ride state rather than to any one
        // counter substate.
        with(state) {
            val speedBelow20 = owner.unique("speed below 20")
            transition<Events.OnSpeedBelow20>(speedBelow20) {
                targetState = stateNoneIdle
            }
            val canNotFindRoute = owner.unique("cannot find route")
            // The target is not fixed here: the AutomaticMachineRideCheckResetDirection built from
            // the owner picks it when the event fires.
            transitionConditionally<Events.OnStartRouteRideCheckReset>(canNotFindRoute) {
                direction = AutomaticMachineRideCheckResetDirection(ownerMachine)
            }
            val userCancel = owner.unique("user cancel")
            transition<Events.OnStartRouteUserCancel>(userCancel) {
                targetState = States.Start.Ride.Counter30MinFreeze
            }
            // Entering Ride starts at Counter1 because it is the initial substate.
            addInitialState(States.Start.Ride.Counter1) {
                onEntry(AutomaticMachineCounter1EntryAction(owner))
                val rideContinue = owner.unique("ride continue")
                transition<Events.OnSpeedAbove20>(rideContinue) {
                    targetState = States.Start.Ride.Counter2
                }
            }
            addState(States.Start.Ride.Counter2) {
                onEntry({
                    owner.checkNearRouteForStartDuringRide(2)
                })
                val rideContinue = owner.unique("ride continue")
                transition<Events.OnSpeedAbove20>(rideContinue) {
                    targetState = States.Start.Ride.Counter3
                }
            }
            addState(States.Start.Ride.Counter3) {
                onEntry({
                    owner.checkNearRouteForStartDuringRide(3)
                })
                val rideContinue = owner.unique("ride continue")
                transition<Events.OnSpeedAbove20>(rideContinue) {
                    targetState = States.Start.Ride.Counter30MinFreeze
                }
            }
            val counter30MinFreezeState = States.Start.Ride.Counter30MinFreeze
            addState(counter30MinFreezeState) {
                val after30Min = owner.unique("after 30min")
                // Sample events attached to the transition
                val sampleEvents = arrayOf<Event>(
                    Events.OnSpeedAbove20("99", Time(30 * 60 * 1000 * 2L)),
                    Events.OnSpeedAbove20("99", Time(0L)),
                )
                // The transition is built by hand rather than with transitionConditionally so the
                // built result can be wrapped with sample events before it is added.
                val builder = ConditionalTransitionBuilder<Events.OnSpeedAbove20>(after30Min, asState())
                // Any OnSpeedAbove20 instance matches, and the direction below then decides
                // whether to leave or stay.
                builder.eventMatcher = EventMatcher.isInstanceOf()
                builder.direction = {
                    if (it.data.time - counter30MinFreezeState.timeMillis() > 30 * 60 * 1000) {
                        targetState(States.Start.Ride.Counter1)
                    } else {
                        stay()
                    }
                }
                var transition: Transition<*> = builder.build()
                val internalTransition = transition as? InternalTransition<*>
                // Only internal transitions get the sample events attached, and any other kind is
                // added exactly as built.
                if (internalTransition != null) {
                    transition = TransitionWithSample(internalTransition, sampleEvents.asList())
                }
                addTransition(transition)
            }

        }
    }
}
