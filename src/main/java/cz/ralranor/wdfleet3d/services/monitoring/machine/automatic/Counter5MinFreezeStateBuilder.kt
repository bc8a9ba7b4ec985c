/*
 * Builds the one conditional transition of Counter5MinFreeze. OnSpeedBelow20 events pass through
 * Counter5MinFreezeSpeedBelow20Matcher, and Counter5MinFreezeDirection then picks Counter1 or
 * stays. If the built transition is an InternalTransition, it is wrapped in a TransitionWithSample
 * holding two sample events before it is added to the state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.ConditionalTransitionBuilder
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.InternalTransition
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionWithSample

internal class Counter5MinFreezeStateBuilder(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Counter5MinFreeze) -> Unit {

    override fun invoke(state: States.Cross.Aetr.IdleCounter.Counter5MinFreeze) {
        val name = machine.unique("speed below 20")
        // The two sample events have times of 600,000 and 0 ms. Against a state time of 0, for
        // example, the first exceeds the 300,000 ms limit and leads to Counter1, while the second
        // stays.
        val sampleEvents: Array<out Event> = arrayOf<Events.OnSpeedBelow20>(
            Events.OnSpeedBelow20("9", Time(300_000 * 2L)),
            Events.OnSpeedBelow20("9", Time(0L))
        )
        val builder = ConditionalTransitionBuilder<Events.OnSpeedBelow20>(name, state.asState())
        builder.eventMatcher = Counter5MinFreezeSpeedBelow20Matcher(eventClass = Events.OnSpeedBelow20::class)
        builder.direction = Counter5MinFreezeDirection(state = state)
        var transition: Transition<Events.OnSpeedBelow20> = builder.build()
        @Suppress("UNCHECKED_CAST")
        val internalTransition = transition as? InternalTransition<Events.OnSpeedBelow20>
        if (internalTransition != null) {
            transition = TransitionWithSample(internalTransition, listOf(*sampleEvents))
        }
        state.addTransition(transition)
    }
}
