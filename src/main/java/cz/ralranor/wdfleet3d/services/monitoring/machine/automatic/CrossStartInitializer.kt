package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.ConditionalTransitionBuilder
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.InternalTransition
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionWithSample
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.stay
import ru.velvorix.kstatemachine.targetState
import ru.velvorix.kstatemachine.transition

/**
 * Initializes transitions and nested states of [States.Cross.Start.Parent].
 *
 * Transitions:
 * - Event: [Events.OnSpeedBelow20], from State: [States.Cross.Start.Parent], to State: [States.Vehicle.Idle], [stateNoneIdle]
 * - Event: [Events.OnCheck.CrossRoute.StartReset], from State: [States.Cross.Start.Parent], to State: [States.Vehicle.Ride], [stateNoneRide]
 * - Event: [Events.OnCheck.CrossRoute.StartUserCancel], from State: [States.Cross.Start.Parent], to State: [States.Cross.Start.Counter5MinFreeze]
 * - Event: [Events.OnRoute.Start], from State: [States.Cross.Start.Parent], to State: [States.Route.Loading]
 * - Event: [Events.OnSpeedAbove20], from State: [States.Cross.Start.Counter5MinFreeze], to State: [States.Cross.Start.Counter.Counter1] after 5 minutes
 *
 * Sub states:
 * - [States.Cross.Start.Counter.Parent] (initial) with [States.Cross.Start.Counter.Counter1] (initial),
 *   [States.Cross.Start.Counter.Counter2], [States.Cross.Start.Counter.Counter3]
 * - [States.Cross.Start.Counter5MinFreeze]
 */
internal class CrossStartInitializer(
    private val machine: AutomaticMachine,
    private val stateNoneIdle: States.Vehicle.Idle,
    private val stateNoneRide: States.Vehicle.Ride,
) : (States.Cross.Start.Parent) -> Unit {
    override fun invoke(cross: States.Cross.Start.Parent) {
        with(cross) {
            // Transitions declared on the parent apply while any nested state is active, including
            // the counters and the freeze state.
            transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
                targetState = stateNoneIdle
            }
            transition<Events.OnCheck.CrossRoute.StartReset>(machine.unique("cannot prepare cross route")) {
                targetState = stateNoneRide
            }
            // The cancel leads to a sibling inside this same parent, not out of it.
            transition<Events.OnCheck.CrossRoute.StartUserCancel>(machine.unique("user cancel")) {
                targetState = States.Cross.Start.Counter5MinFreeze
            }
            transition<Events.OnRoute.Start>(machine.unique("route is started")) {
                targetState = States.Route.Loading
            }
            // Entering the parent enters Counter.Parent and then Counter1.
            addInitialState(States.Cross.Start.Counter.Parent) {
                addInitialState(States.Cross.Start.Counter.Counter1, CrossStartCounter1Setup(machine))
                addState(States.Cross.Start.Counter.Counter2, CrossStartCounter2Setup(machine))
                addState(States.Cross.Start.Counter.Counter3, CrossStartCounter3Setup(machine))
            }
        }
        with(cross) {
            addState(States.Cross.Start.Counter5MinFreeze) {
                val name = machine.unique("speed above 20")
                // Sample events attached to the transition when it is an internal one
                val samples = arrayOf<Event>(
                    Events.OnSpeedAbove20("99", Time(300_000 * 2L)),
                    Events.OnSpeedAbove20("99", Time(0L)),
                )
                // This transition is built by hand rather than through transition<>() so that it
                // can be wrapped with samples before it is added.
                val builder = ConditionalTransitionBuilder<Events.OnSpeedAbove20>(name, asState())
                // Only OnSpeedAbove20 instances reach the direction lambda, which reads
                // event.data.time.
                builder.eventMatcher = EventMatcher.isInstanceOf<Events.OnSpeedAbove20>()
                // The check is strictly greater than 300,000 ms. With a state time of 1,000, an
                // event at 301,000 stays and one at 301,001 goes to Counter1.
                builder.direction = { event ->
                    // Leave the freeze once more than 5 minutes passed since the state's timestamp
                    if (event.data.time - this@addState.timeMillis() > 5 * 60 * 1000) {
                        targetState(States.Cross.Start.Counter.Counter1)
                    } else {
                        stay()
                    }
                }
                // This is a var so the wrapped transition replaces it when the cast succeeds.
                // Otherwise the plain built transition is added unchanged.
                var transition: Transition<Events.OnSpeedAbove20> = builder.build()
                val internalTransition = transition as? InternalTransition<Events.OnSpeedAbove20>
                if (internalTransition != null) {
                    transition = TransitionWithSample(internalTransition, samples.asList())
                }
                addTransition(transition)
            }
        }
    }
}
