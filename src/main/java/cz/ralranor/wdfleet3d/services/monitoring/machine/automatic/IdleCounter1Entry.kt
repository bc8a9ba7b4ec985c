/*
 * Entry action for the idle Counter1 state that runs the owner's idle near-route start check with
 * counter 1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class IdleCounter1Entry(
    private val owner: AutomaticMachine,
) : (States.Start.Idle.Counter1, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Start.Idle.Counter1, params: TransitionParams<*>) {
        owner.checkNearRouteForStartDuringIdle(1)
    }
}
