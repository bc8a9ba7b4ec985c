/*
 * Adds two transitions to the Counter5MinFreeze state. An OnSpeedBelow20 event goes through a
 * conditional transition whose direction is left to FreezeTransitionDirection; if the built
 * transition is internal, it is wrapped with two sample events. An OnSetupAetrDone event leaves
 * for States.Stop.Leave.Parent. Unlike the counter and wait stages, no entry handler is set here.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.ConditionalTransitionBuilder
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.InternalTransition
import ru.velvorix.kstatemachine.Transition
import ru.velvorix.kstatemachine.TransitionWithSample
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder

class Counter5MinFreezeTransitions(
    private val machine: AutomaticMachine,
) : (States.Stop.Aetr.Counter5MinFreeze) -> Unit {
    override fun invoke(addState: States.Stop.Aetr.Counter5MinFreeze) {
        val name = machine.unique("speed below 20")
        // Sample events attached to the conditional transition
        val sample = arrayOf<Event>(
            Events.OnSpeedBelow20("9", Time(300000 * 2L)),
            Events.OnSpeedBelow20("9", Time(0L)),
        )
        val builder = ConditionalTransitionBuilder<Events.OnSpeedBelow20>(name, addState.asState())
        builder.eventMatcher = object : EventMatcher<Events.OnSpeedBelow20>(Events.OnSpeedBelow20::class) {
            override fun match(value: Event): Boolean = value is Events.OnSpeedBelow20
        }
        builder.direction = FreezeTransitionDirection(addState)
        // Declared var so the wrapper can replace the built transition before it is added.
        var transition: Transition<Events.OnSpeedBelow20> = builder.build()
        // Only internal transitions are wrapped together with their sample events
        val internalTransition = transition as? InternalTransition<Events.OnSpeedBelow20>
        if (internalTransition != null) {
            // The spread copies the sample array into the list handed to the wrapper.
            transition = TransitionWithSample(internalTransition, listOf(*sample))
        }
        addState.addTransition(transition)

        val setupDoneName = machine.unique("aetr setup done")
        val setupDoneBuilder = UnitGuardedTransitionBuilder<Events.OnSetupAetrDone>(setupDoneName, addState.asState())
        setupDoneBuilder.eventMatcher = object : EventMatcher<Events.OnSetupAetrDone>(Events.OnSetupAetrDone::class) {
            override fun match(value: Event): Boolean = value is Events.OnSetupAetrDone
        }
        setupDoneBuilder.targetState = States.Stop.Leave.Parent
        addState.addTransition(setupDoneBuilder.build())
    }
}
