/*
 * Entry handler for Counter3 that ignores its state and transition arguments. It calls
 * checkIdleOnStop with step 3 and the idle state's near distance, read at entry time.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

class Counter3OnEntry(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Stop.Aetr.Counter.Counter3, TransitionParams<*>) -> Unit {
    override fun invoke(state: States.Stop.Aetr.Counter.Counter3, params: TransitionParams<*>) {
        machine.checkIdleOnStop(3, machine.getNearDistanceWithPerimeter(stateIdle))
    }
}
