/*
 * On each entry into the first rest counter state, runs the machine's idle-on-rest check with
 * counter index 1.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

class Counter1EntryAction(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Rest.Aetr.Counter1, TransitionParams<*>) -> Unit {
    override fun invoke(p1: States.Rest.Aetr.Counter1, p2: TransitionParams<*>) {
        with(machine) {
            // The near distance is read again from stateIdle on every entry.
            checkIdleOnRest(1, nearDistance = getNearDistanceWithPerimeter(stateIdle))
        }
    }
}
