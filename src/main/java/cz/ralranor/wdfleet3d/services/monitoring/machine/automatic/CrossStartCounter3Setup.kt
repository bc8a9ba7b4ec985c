/*
 * Sets up Counter3: entering it runs the counter-3 check, and a speed-above-20 event then leaves
 * the Counter1 to Counter3 chain for Counter5MinFreeze.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class CrossStartCounter3Setup(private val machine: AutomaticMachine) :
    (States.Cross.Start.Counter.Counter3) -> Unit {
    override fun invoke(state: States.Cross.Start.Counter.Counter3) {
        state.onEntry(CrossStartCounter3Entry(machine))
        state.transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")){
            targetState = States.Cross.Start.Counter5MinFreeze
        }
    }
}
