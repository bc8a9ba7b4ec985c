/*
 * Sets up Counter1: entering it runs the counter-1 start-crossing check, and a speed-above-20
 * event then moves it on to Counter2, the next step of the count.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class CrossStartCounter1Setup(private val machine: AutomaticMachine) :
    (States.Cross.Start.Counter.Counter1) -> Unit {
    override fun invoke(state: States.Cross.Start.Counter.Counter1) {
        state.onEntry(CrossStartCounter1Entry(machine))
        state.transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")){
            targetState = States.Cross.Start.Counter.Counter2
        }
    }
}
