/*
 * On each entry into the second rest counter state, runs the machine's idle-on-rest check with
 * counter index 2.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

class Counter2EntryAction(
    private val machine: AutomaticMachine,
    private val stateIdle: States.Vehicle.Idle,
) : (States.Rest.Aetr.Counter2, TransitionParams<*>) -> Unit {
    override fun invoke(p1: States.Rest.Aetr.Counter2, p2: TransitionParams<*>) {
        with(machine) {
            // The near distance is read again from stateIdle on every entry.
            checkIdleOnRest(2, nearDistance = getNearDistanceWithPerimeter(stateIdle))
        }
    }
}
