/*
 * Entry action for Stop.Leave.Done, registered by DoneSetup; each entry hands the work to
 * machine.makeStopAndActionsAsDone and ignores the state and transition parameters.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States.Stop
import ru.velvorix.kstatemachine.TransitionParams

internal class DoneOnEntry(
    private val machine: AutomaticMachine
) : (Stop.Leave.Done, TransitionParams<*>) -> Unit {

    override fun invoke(done: Stop.Leave.Done, transitionParams: TransitionParams<*>) {
        machine.makeStopAndActionsAsDone()
    }

}
