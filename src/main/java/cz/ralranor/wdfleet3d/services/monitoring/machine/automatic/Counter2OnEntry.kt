/*
 * Runs when the second finish counter state is entered, passing counter number 2 and the idle
 * state's near distance with perimeter to the owner's idle check.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class Counter2OnEntry(
    private val owner: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Finish.Counter.Counter2, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Stop.Finish.Counter.Counter2, transitionParams: TransitionParams<*>) {
        owner.checkIdleOnFinish(2, owner.getNearDistanceWithPerimeter(stateIdle))
    }
}
