/*
 * Holds the relays through which route monitoring publishes its outputs: state, running flag,
 * monitoring type, one-off actions and speeds. Behavior relays replay their latest value to each
 * new subscriber.
 */
package cz.ralranor.wdfleet3d.services.monitoring

import android.content.Context
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import cz.ralranor.wdfleet3d.model.speed.Speed
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

class RouteMonitoringWatcher @JvmOverloads constructor(
    private val context: Context,
    private val scheduler: Scheduler = AndroidSchedulers.mainThread()
) {

    /**
     * The payload properties are private, so outside code cannot read them, but it can still match
     * actions by type or compare them by equality.
     */
    sealed class Action {
        data class RouteWasStarted(private val route: Route) : Action()
        object RouteWasStopped : Action()
        data class StopWithActionWasDone(
            private val countStopDone: Int,
            private val countActionDone: Int,
            private val stopDone: Stop
        ) : Action()
    }

    // Outputs

    val relayState: BehaviorRelay<States> =
        BehaviorRelay.createDefault(States.Route.None)

    val relayMonitoringRunning: BehaviorRelay<Boolean> =
        BehaviorRelay.create()

    val relayMonitoringType: BehaviorRelay<RouteMonitoringType> =
        BehaviorRelay.create()

    /**
     * A publish relay keeps no value, so an action reaches only subscribers that are already
     * present when it is accepted.
     */
    val relayAction: PublishRelay<Action> =
        PublishRelay.create()

    val relaySpeedImmediate: BehaviorRelay<Speed> =
        BehaviorRelay.create()

    /**
     * Both average speeds start at zero, so subscribers get a value at once, unlike the immediate
     * speed, running flag and type.
     */
    val relaySpeedAverage: BehaviorRelay<Speed> =
        BehaviorRelay.createDefault(Speed.speedForNow(0.0F))

    val relaySpeedAverageLog: BehaviorRelay<Speed> =
        BehaviorRelay.createDefault(Speed.speedForNow(0.0F))
}
