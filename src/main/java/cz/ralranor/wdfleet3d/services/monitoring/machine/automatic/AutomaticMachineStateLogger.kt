/*
 * Forwards the state machine library's log messages to Timber at debug level.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.StateMachine

import timber.log.Timber

internal object AutomaticMachineStateLogger : StateMachine.Logger {
    override fun log(message: String) {
        Timber.d(message)
    }
}
