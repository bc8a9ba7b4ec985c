/*
 * Runs when the stop load succeeds: it sends LoadFinished, then replays the ride event and the
 * automatic-start event that the Loading state held back, clearing each holder after use; the
 * Boolean result itself is ignored.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref
import ru.velvorix.kstatemachine.Event

class RouteLoadedConsumer(
    private val automaticMachine: AutomaticMachine,
    private val lastEventFromRide: Ref.ObjectRef<Event>,
    private val lastEventFromRoute: Ref.ObjectRef<Event>
) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        // LoadFinished is sent before the replays so that, once the machine has left Loading, the
        // held events reach the new state instead of Loading's recording transitions.
        automaticMachine.processRouteEvent(Events.OnRoute.LoadFinished)
        (lastEventFromRide.element as Events?)?.let { event ->
            automaticMachine.processRouteEvent(event)
            lastEventFromRide.element = null
        }
        (lastEventFromRoute.element as Events?)?.let { event ->
            automaticMachine.processRouteEvent(event)
            lastEventFromRoute.element = null
        }
    }
}
