/*
 * Runs when the first finish counter state is entered, passing counter number 1 and the idle
 * state's near distance with perimeter to the owner's idle check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class Counter1OnEntry(
    private val owner: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Finish.Counter.Counter1, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Stop.Finish.Counter.Counter1, transitionParams: TransitionParams<*>) {
        owner.checkIdleOnFinish(1, owner.getNearDistanceWithPerimeter(stateIdle))
    }
}
