/*
 * Builds the sub-machine for the state with no Aetr set, as a callable applied to that state.
 * Setup done, user cancel, any Some Aetr event or an already-set recommended Aetr each move to
 * States.Idle.Parent, while speed above 20 moves to the ride variant. Inside it, Loading is the
 * initial child, and a Counter parent holds Counter1 to Counter3. Counter2 and Counter3 each
 * advance on speed below 20, and Counter3 then returns to Loading.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.ConditionalTransitionBuilder
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.InternalTransition
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionWithSample
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

/**
 * Aetr none initial state definition.
 */
internal class AetrNoneInitialState(
    private val machine: AutomaticMachine,
    private val stateAetrNoneRide: States.Aetr.None,
    private val stateAetrNoneIdle: States.Aetr.None,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Aetr.None) -> Unit {
    override fun invoke(initialState: States.Aetr.None) {
        initialState.apply {
            onEntry(AetrNoneEntryAction(machine))
            transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")) {
                targetState = stateAetrNoneRide
            }
            transition<Events.OnSetupAetrDone>(machine.unique("aetr setup done")) {
                targetState = States.Idle.Parent
            }
            transition<Events.OnSetupAetrCancelByUser>(machine.unique("user cancel")) {
                targetState = States.Idle.Parent
            }
            transition<Events.OnAetr.Some>(machine.unique("some aetr")) {
                targetState = States.Idle.Parent
            }
            transition<Events.OnCheckIdleRecommendedAetrIsAlreadySet>(machine.unique("recommended aetr is already set")) {
                targetState = States.Idle.Parent
            }
            // Loading is configured with stateAetrNoneIdle, and Counter1 below receives that same
            // state together with the ride and idle states.
            addInitialState(States.IdleAetr.Loading, LoadingStateConfig(machine, stateAetrNoneIdle))
            addState(States.IdleAetr.Counter.Parent) {
                // The entry action and SomeAetrDirection hold the same flag object. A fresh one is
                // made each time this block configures the Counter parent.
                val isSet = Ref.BooleanRef()
                onEntry(FromAutomaticStartUpdate(isSet, stateAetrNoneIdle))
                val samples: Array<Event> = arrayOf(Events.OnAetr.Some.Idle.OnLoad)
                // Matches every OnAetr.Some subtype via isInstanceOf, while SomeAetrDirection
                // picks the target from isSet.
                val someAetr = ConditionalTransitionBuilder<Events.OnAetr.Some>(machine.unique("some aetr"), asState())
                someAetr.eventMatcher = EventMatcher.isInstanceOf()
                someAetr.direction = SomeAetrDirection(isSet)
                // This is a var because it may be replaced by a wrapped version below. A
                // transition that is not internal is added as built, with no sample.
                var transition: Transition<Events.OnAetr.Some> = someAetr.build()
                // Internal transitions carry the OnLoad event as their sample
                val internalTransition = transition as? InternalTransition<Events.OnAetr.Some>
                if (internalTransition != null) {
                    // copyOf gives the wrapper its own list instead of a view over the samples
                    // array.
                    transition = TransitionWithSample(internalTransition, samples.copyOf().asList())
                }
                addTransition(transition)
                addState(States.IdleAetr.Counter.Counter1, CounterOneConfig(machine, stateRide, stateIdle, stateAetrNoneIdle))
                addState(States.IdleAetr.Counter.Counter2) {
                    onEntry(CounterTwoEntryAction(machine, stateRide, stateIdle))
                    transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
                        targetState = States.IdleAetr.Counter.Counter3
                    }
                }
                addState(States.IdleAetr.Counter.Counter3) {
                    onEntry {
                        // Counter3's entry passes 3 as the first argument, along with the same
                        // ride and idle states handed to Counter1 and Counter2.
                        machine.checkAetrForNoneIdle(3, stateRide, stateIdle)
                    }
                    transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
                        // Speed below 20 in Counter3 goes back to Loading, which closes the loop
                        // from Loading through the counters.
                        targetState = States.IdleAetr.Loading
                    }
                }
            }
        }
    }
}
