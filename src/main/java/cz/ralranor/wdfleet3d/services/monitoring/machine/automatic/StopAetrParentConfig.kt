/*
 * Configures the Aetr stop parent state by adding its outgoing transitions and its child states.
 * The parent is passed in and used as the receiver, so everything added here belongs to it.
 * Transitions on the parent lead to the 5-minute freeze or to a Leave state. The children are
 * Wait1 (initial), Wait2, a nested Counter group and the freeze state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Vehicle
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.onTriggered
import ru.velvorix.kstatemachine.transition

class StopAetrParentConfig(private val machine: AutomaticMachine, private val stateIdle: Vehicle.Idle) : (Stop.Aetr.Parent) -> Unit {

    override operator fun invoke(aetrParent: Stop.Aetr.Parent) {
        with(aetrParent) {
            val idle = stateIdle
            val freeze = Stop.Aetr.Counter5MinFreeze
            // Both this stop-check failure and the rest-check success below widen the idle
            // perimeter before freezing. The two transitions share the same name base passed to
            // machine.unique.
            transition<Events.OnCheckIdleStopFailed>(machine.unique("cannot find near stop")) {
                targetState = freeze
                onTriggered { idle.increasePerimeter() }
            }
            transition<Events.OnCheckIdleRestSuccess>(machine.unique("cannot find near stop")) {
                targetState = freeze
                onTriggered { idle.increasePerimeter() }
            }
            // A finished Aetr setup and an already-set recommended Aetr (below) both continue to
            // Leave.Parent.
            transition<Events.OnSetupAetrDone>(machine.unique("aetr setup done")) {
                targetState = Stop.Leave.Parent
            }
            // A completed regular stop bypasses Leave.Parent and goes straight to WaitForRide.
            transition<Events.OnStop.Regular.Done>(machine.unique("stop is done")) {
                targetState = Stop.Leave.WaitForRide
            }
            // A user cancel freezes without widening the perimeter, unlike the two check
            // transitions above.
            transition<Events.OnSetupAetrCancelByUser>(machine.unique("user cancel")) {
                targetState = freeze
            }
            transition<Events.OnCheckIdleRecommendedAetrIsAlreadySet>(machine.unique("recommended aetr is already set")) {
                targetState = Stop.Leave.Parent
            }

            //initial state
            addInitialState(Stop.Aetr.Wait1, Wait1InitialState(machine, stateIdle))
            //second state
            addState(Stop.Aetr.Wait2, Wait2State(machine, stateIdle))

            // Counter1 is this group's initial state. Only Counter3 gets a transition here, which
            // jumps to the freeze state when speed drops below 20.
            addState(Stop.Aetr.Counter.Parent) {
                addInitialState(Stop.Aetr.Counter.Counter1, Counter1InitialState(machine, stateIdle))
                addState(Stop.Aetr.Counter.Counter2, Counter2State(machine, stateIdle))
                addState(Stop.Aetr.Counter.Counter3) {
                    onEntry(Counter3OnEntry(machine, stateIdle))
                    transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
                        targetState = Stop.Aetr.Counter5MinFreeze
                    }
                }
            }

            // The freeze state is a sibling of the Wait and Counter states, and its own
            // transitions come from Counter5MinFreezeTransitions.
            addState(freeze, Counter5MinFreezeTransitions(machine))
        }
    }
}
