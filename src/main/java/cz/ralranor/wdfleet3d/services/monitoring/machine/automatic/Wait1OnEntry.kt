/*
 * Runs on entering Wait1 and calls the machine's idle-on-stop check once.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

/**
 * Wait1 on entry definition.
 */
internal class Wait1OnEntry(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Idle.Wait1, TransitionParams<*>) -> Unit {
    override fun invoke(
        wait1: States.Idle.Wait1,
        transitionParams: TransitionParams<*>,
    ) {
        // The near distance is computed from stateIdle at entry time. Neither wait1 nor
        // transitionParams is used.
        machine.checkIdleOnStop(-8, machine.getNearDistanceWithPerimeter(stateIdle))
    }
}
