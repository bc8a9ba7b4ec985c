/*
 * Entry action of the route Loading state: it drops any earlier route subscription, then loads
 * stops and passes the result to RouteLoadedConsumer or RouteLoadErrorConsumer. The two Ref
 * holders are the ones RouteLoadingState gives its listeners, so the consumer can replay what they
 * recorded.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import cz.ralranor.wdfleet3d.services.monitoring.RouteRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.TransitionParams

class RouteLoadingEntry(
    private val automaticMachine: AutomaticMachine,
    private val routeRepository: RouteRepository,
    private val lastEventFromRide: Ref.ObjectRef<Event>,
    private val lastEventFromRoute: Ref.ObjectRef<Event>
) : (States.Route.Loading, TransitionParams<*>) -> Unit {
    override fun invoke(loading: States.Route.Loading, transitionParams: TransitionParams<*>) {
        // Clears the previous subscription before a new one is stored in its place.
        automaticMachine.clearActiveRouteSubscription()

        // Results are delivered on the Android main thread, where the consumers send events into
        // the machine.
        val stateRequest = routeRepository.loadStopsInSingle().observeOn(AndroidSchedulers.mainThread())

        automaticMachine.subscriptionActiveRoute = automaticMachine.backgroundSingle(
            stateRequest,
            RouteLoadedConsumer(automaticMachine, lastEventFromRide, lastEventFromRoute),
            RouteLoadErrorConsumer
        )
    }
}
