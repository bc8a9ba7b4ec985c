/*
 * Builds the Idle parent state. It declares four transitions on the parent, so they apply while
 * any Wait child is active, and it adds the five Wait children. Idle-on-stop success goes to Stop
 * Aetr Wait2, idle-on-finish success goes to the Finish parent, a rest AETR event goes to Rest
 * Leave, and idle-rest success stays put. Each transition is built by hand with
 * UnitGuardedTransitionBuilder: its matcher, target and listener are set before build() and
 * addTransition.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.EventMatcher
import ru.velvorix.kstatemachine.UnitGuardedTransitionBuilder
import ru.velvorix.kstatemachine.addInitialState

class IdleParentConfig(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Idle.Parent) -> Unit {
    override fun invoke(state: States.Idle.Parent) {
        with(state) {
            // asState() makes the Idle parent the source of the transition; machine.unique
            // supplies the transition's name.
            val builder = UnitGuardedTransitionBuilder<Events.OnCheckIdleStopSuccess>(
                machine.unique("is idle on stop"),
                asState(),
            )
            // isInstanceOf matches any OnCheckIdleStopSuccess event, subclasses included, with no
            // further condition.
            builder.eventMatcher = EventMatcher.isInstanceOf()
            builder.targetState = States.Stop.Aetr.Wait2
            addTransition(builder.build())

            val builder1 = UnitGuardedTransitionBuilder<Events.OnCheckIdleFinishSuccess>(
                machine.unique("is idle on finish"),
                asState(),
            )
            // The finish, rest and idle-rest transitions use their own matcher classes, each built
            // with the event class it is to match.
            builder1.eventMatcher = IdleFinishMatcher(Events.OnCheckIdleFinishSuccess::class)
            builder1.targetState = States.Stop.Finish.Parent
            addTransition(builder1.build())

            val builder2 = UnitGuardedTransitionBuilder<Events.OnAetr.Some.Idle.OnRest>(
                machine.unique("rest aetr is set"),
                asState(),
            )
            builder2.eventMatcher = RestSetMatcher(Events.OnAetr.Some.Idle.OnRest::class)
            builder2.targetState = States.Rest.Leave
            addTransition(builder2.build())

            // Targetless transition: stays in the current state and widens the search perimeter.
            val builder3 = UnitGuardedTransitionBuilder<Events.OnCheckIdleRestSuccess>(
                machine.unique("cannot find near stop"),
                asState(),
            )
            builder3.eventMatcher = IdleRestSuccessMatcher(Events.OnCheckIdleRestSuccess::class)
            // The listener slot must still be empty at this point, because the assignment below
            // would replace any earlier listener; a filled slot fails fast with
            // IllegalArgumentException.
            require(builder3.listener == null) {
                "Listener is already set, only one listener is allowed in a builder"
            }
            builder3.listener = IdleIncreasePerimeterListener(stateIdle)
            // With a null target no state is exited or entered, so the active Wait child keeps its
            // place while the listener runs.
            builder3.targetState = null
            addTransition(builder3.build())

            // Wait1 is the child entered whenever the Idle parent is entered; every Wait setup
            // gets the same machine and Vehicle Idle state.
            addInitialState(States.Idle.Wait1, Wait1Setup(machine, stateIdle))
            addState(States.Idle.Wait2, Wait2Setup(machine, stateIdle))
            addState(States.Idle.Wait3, Wait3Setup(machine, stateIdle))
            addState(States.Idle.Wait4, Wait4Setup(machine, stateIdle))
            addState(States.Idle.Wait5, Wait5Setup(machine, stateIdle))
        }
    }
}
