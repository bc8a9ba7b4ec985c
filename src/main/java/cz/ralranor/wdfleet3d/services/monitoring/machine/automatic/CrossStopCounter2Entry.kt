/*
 * Entry listener for the stop-crossing Counter2 state that runs the machine's stop-crossing route
 * check with counter number 2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CrossStopCounter2Entry(private val machine: AutomaticMachine) :
    (States.Cross.Stop.Counter.Counter2, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Cross.Stop.Counter.Counter2, params: TransitionParams<*>) {
        machine.checkStopCrossingRoute(2)
    }
}
