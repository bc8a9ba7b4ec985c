/*
 * Entry listener for Counter2 that runs the machine's start-crossing route check with counter
 * number 2, as registered by CrossStartCounter2Setup.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CrossStartCounter2Entry(private val machine: AutomaticMachine) : (States.Cross.Start.Counter.Counter2, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Cross.Start.Counter.Counter2, params: TransitionParams<*>) {
        machine.checkStartCrossingRoute(2)
    }
}
