/*
 * Entry listener for Counter3 that runs the machine's start-crossing route check with counter
 * number 3, as registered by CrossStartCounter3Setup.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CrossStartCounter3Entry(private val machine: AutomaticMachine) : (States.Cross.Start.Counter.Counter3, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Cross.Start.Counter.Counter3, params: TransitionParams<*>) {
        machine.checkStartCrossingRoute(3)
    }
}
