/*
 * Forwards each state change that is one of States to the route monitoring watcher's relayState,
 * and only logs any other state at debug level.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import ru.velvorix.kstatemachine.IState
import ru.velvorix.kstatemachine.StateMachine
import timber.log.Timber

/**
 * Posiela nový stav automatu do relayState, neznámy stav len zaloguje
 */
class RouteStateListener(private val rm: RouteMonitoring) : StateMachine.Listener {
    override fun onStateChanged(newState: IState) {
        if (newState is States) {
            rm.routeMonitoringWatcher.relayState.accept(newState)
        } else {
            Timber.d("Unknown state %s", newState)
        }
    }
}
