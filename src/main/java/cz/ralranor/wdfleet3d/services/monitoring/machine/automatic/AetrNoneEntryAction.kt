package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

internal class AetrNoneEntryAction(
    private val machine: AutomaticMachine,
) : (States.Aetr.None, TransitionParams<*>) -> Unit {
    /**
     * Fires the AETR event on entering the “no-AETR” state.
     */
    override fun invoke(state: States.Aetr.None, it: TransitionParams<*>) {
        // Runs on every entry, so each entry fires the AETR event again.
        machine.fireAetrEvent()
    }
}
