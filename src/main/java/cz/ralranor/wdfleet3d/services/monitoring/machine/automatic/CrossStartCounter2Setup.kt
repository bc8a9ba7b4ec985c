/*
 * Sets up Counter2: entering it runs the counter-2 start-crossing check, and a speed-above-20
 * event then moves it on to Counter3, the next step of the count.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition

internal class CrossStartCounter2Setup(private val machine: AutomaticMachine) :
    (States.Cross.Start.Counter.Counter2) -> Unit {
    override fun invoke(state: States.Cross.Start.Counter.Counter2) {
        state.onEntry(CrossStartCounter2Entry(machine))
        state.transition<Events.OnSpeedAbove20>(machine.unique("speed above 20")){
            targetState = States.Cross.Start.Counter.Counter3
        }
    }
}
