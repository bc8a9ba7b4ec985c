/*
 * On entering Finish Counter3, runs the machine's idle-on-finish check with counter number 3 and
 * the near distance that getNearDistanceWithPerimeter derives from the Idle state.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class FinishCounter3Entry(
    private val owner: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Finish.Counter.Counter3, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Stop.Finish.Counter.Counter3, transitionParams: TransitionParams<*>) {
        owner.checkIdleOnFinish(3, owner.getNearDistanceWithPerimeter(stateIdle))
    }
}
