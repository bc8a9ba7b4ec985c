/*
 * Entry listener for Counter1 that runs the machine's start-crossing route check with counter
 * number 1, as registered by CrossStartCounter1Setup.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class CrossStartCounter1Entry(private val machine: AutomaticMachine) : (States.Cross.Start.Counter.Counter1, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Cross.Start.Counter.Counter1, params: TransitionParams<*>) {
        machine.checkStartCrossingRoute(1)
    }
}
