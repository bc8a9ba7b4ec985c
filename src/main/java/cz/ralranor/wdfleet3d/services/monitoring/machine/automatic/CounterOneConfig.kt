/*
 * Configures the Counter1 state so that each entry runs a CounterOneEntryAction built from the
 * injected machine and states, and a further OnSpeedBelow20 event moves on to Counter2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class CounterOneConfig(
    private val machine: AutomaticMachine,
    private val stateRide: States.Vehicle.Ride,
    private val stateIdle: States.Vehicle.Idle,
    private val stateAetrNoneIdle: States.Aetr.None,
) : (States.IdleAetr.Counter.Counter1) -> Unit {
    override fun invoke(state: States.IdleAetr.Counter.Counter1) {


        // The action is created once here, so every later entry into Counter1 reuses this same
        // instance and its state references.
        state.onEntry(
            CounterOneEntryAction(
                machine = machine,
                stateIdle = stateIdle,
                stateRide = stateRide,
                stateAetrNoneIdle = stateAetrNoneIdle
            )
        )

        // While in Counter1, another speed-below-20 event advances the counter to its second step.
        state.transition<Events.OnSpeedBelow20>(machine.unique("speed below 20")) {
            targetState = States.IdleAetr.Counter.Counter2
        }
    }

}
