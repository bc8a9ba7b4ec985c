/*
 * Exit action of the Loading state; it calls clearActiveRouteSubscription so the load started on
 * entry is not left attached once Loading is left.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import ru.velvorix.kstatemachine.TransitionParams

class RouteLoadingExit(
    private val automaticMachine: AutomaticMachine
): (States.Route.Loading, TransitionParams<*>) -> Unit {
    override fun invoke(loading: States.Route.Loading, transitionParams: TransitionParams<*>) {
        automaticMachine.clearActiveRouteSubscription()
    }
}
