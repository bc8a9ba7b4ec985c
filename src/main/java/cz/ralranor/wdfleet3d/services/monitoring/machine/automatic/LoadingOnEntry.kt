/*
 * Entry action for the Loading state that calls machine.checkIdlePauseCrossingRoute each time
 * Loading is entered, ignoring the state and transition parameters.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class LoadingOnEntry(
    private val machine: AutomaticMachine,
) : (States.Cross.Aetr.IdleCounter.Loading, TransitionParams<*>) -> Unit {

    override fun invoke(state: States.Cross.Aetr.IdleCounter.Loading, it: TransitionParams<*>) {
        machine.checkIdlePauseCrossingRoute()
    }
}
