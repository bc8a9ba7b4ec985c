/*
 * Runs automatic and semi-automatic route monitoring as a state machine with four route states:
 * none, loading, active and crossing. Its events come from preference watchers, the start-speed
 * check, a database stream of undone stops, and the check methods below; the state configs are
 * built with this machine. Each check compares the location, the stop list and the last AETR item
 * with a recommendation. Depending on how many times it has been detected in a row and on the
 * monitoring type, it acts directly or shows a dialog, then fires a follow-up event. Work that
 * touches Utils or the database runs through backgroundSingle, whose callbacks report results back
 * as events or watcher actions. init() builds the subscriptions that feed the machine, and clear()
 * disposes them and stops it.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import android.content.Context
import androidx.lifecycle.Lifecycle
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.f2prateek.rx.preferences3.Preference
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.services.monitoring.ILocationService
import cz.ralranor.wdfleet3d.services.monitoring.ILogger
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher
import cz.ralranor.wdfleet3d.services.monitoring.RouteRepository
import cz.ralranor.wdfleet3d.services.monitoring.dialog.DialogRouteWasStarted
import cz.ralranor.wdfleet3d.services.monitoring.dialog.DialogSetupAetr
import cz.ralranor.wdfleet3d.services.monitoring.dialog.DialogStartCrossingRoute
import cz.ralranor.wdfleet3d.services.monitoring.dialog.DialogStartRoute
import cz.ralranor.wdfleet3d.services.monitoring.dialog.DialogStopCrossingRoute
import cz.ralranor.wdfleet3d.services.monitoring.dialog.DialogStopRoute
import cz.ralranor.wdfleet3d.services.monitoring.machine.DefaultMachine
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.RxUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.Value
import cz.ralranor.wdfleet3d.utils.shouldUseShiftedTimestamp
import hu.akarnokd.rxjava3.consumers.SingleAutoDisposeConsumers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.velvorix.kstatemachine.Event
import ru.velvorix.kstatemachine.IState
import ru.velvorix.kstatemachine.StateMachine
import ru.velvorix.kstatemachine.TransitionParams
import ru.velvorix.kstatemachine.addInitialState
import ru.velvorix.kstatemachine.createStateMachine
import ru.velvorix.kstatemachine.onEntry
import ru.velvorix.kstatemachine.transition
import ru.velvorix.kstatemachine.visitors.exportToPlantUmlWithDetail
import timber.log.Timber
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Most checks share one decision rule, keyed on count and isMonitoringAutomatic(). At a count of 3
 * or more, an automatic machine acts itself, and a non-automatic one shows the dialog with its
 * final flag set to true. Below 3, only a non-automatic machine reacts, by showing the dialog with
 * that flag set to false; an automatic machine waits. For example, count 2 in automatic mode does
 * nothing, while count 3 starts the route, changes the AETR item or stops the route.
 */
@Suppress("MemberVisibilityCanBePrivate")
class AutomaticMachine constructor(
    context: Context,
    logger_: ILogger,
    rm: RouteMonitoring,
    rr: RouteRepository,
    ls: ILocationService,
) : DefaultMachine(context, logger_, rm, rr, ls) {

    /**
     * Initializers run in declaration order, so injection runs before the fields below are set.
     * mainDb is therefore ready before the stateMachine initializer creates configs that hold this
     * machine.
     */
    init {
        FleetApp.getComponent(context).inject(this)
    }

    /**
     * Prefix source for unique(). It is incremented on every call and never reset, so the same
     * text gets a different prefix each time.
     */
    private var counter = 0
    /**
     * Local copy of the first undone stop, written by the listener registered in initStops.
     * initActiveRouteStops uses it to notice that this stop has left the undone list.
     * isOnStopOrFinish treats null as "stops still loading" and then suppresses its events.
     */
    private var firstUndoneStop: Stop? = null

    @Inject
    lateinit var mainDb: DatabaseMain

    internal var subscriptionActiveRoute: Disposable? = null
    /**
     * Each clear helper releases these disposables with RxUtils.dispose and then sets them to
     * null. initActiveRouteWatchersSubscription recreates the id, stopping, crossing and AETR
     * subscriptions, and initActiveRouteStops recreates the stops subscription.
     */
    private var subscriptionActiveRouteId: Disposable? = null
    private var subscriptionActiveRouteReload: Disposable? = null
    private var subscriptionActiveRouteStopping: Disposable? = null
    private var subscriptionActiveRouteStops: Disposable? = null
    private var subscriptionAetrChanges: Disposable? = null
    private var subscriptionCrossingRouteState: Disposable? = null

    /**
     * The watchers read a value above 0 as an active route. The default of 0, or any non-positive
     * value, is turned into OnRoute.Stop.
     */
    private val rxPrefActiveRouteId: Preference<Int> = rm.mRxLPref.getInteger("activeRouteId", 0)
    private val rxPrefMonitoringAutoStartEnabled: Preference<Boolean> =
        rm.mRxPPref.getBoolean("routeMonitoringAutoStartEnabled", false)
    /**
     * Worklog type, default 2. While the route id is positive, type 2 leads to OnRoute.Stopping,
     * type 1 starts the crossing route and type 3 stops it. Any other type is ignored by the
     * watchers.
     */
    private val rxPrefLastWorklogType: Preference<Int> = rm.mRxLPref.getInteger("lastWorklogType", 2)
    /**
     * This pair is mapped through rm.getAetrItem and then toAetrEvent whenever either value
     * changes. The defaults are -1 and false.
     */
    private val rxPrefLastActivityTypeOrId: Preference<Int> = rm.mRxLPref.getInteger("lastActivityTypeOrId", -1)
    private val rxPrefLastActivityTypeOrIdIsCustom: Preference<Boolean> =
        rm.mRxLPref.getBoolean("lastActivityIsCustom", false)

    /**
     * The machine starts in Route.None with the vehicle sub-state Unknown. The sub-states of each
     * route state are built by its config class. Loading, Active and Crossing all return to None on
     * their Stop event.
     */
    private val stateMachine: StateMachine = createStateMachine("Automatic") {
        // Routes the state machine's own transition log to Timber at debug level.
        logger = StateMachine.Logger { message -> Timber.d(message) }
        // These three vehicle sub-state objects are created once and handed to several configs.
        // ride goes to the None, Active and Crossing configs, and idle to None and Crossing, so
        // anything those objects hold is shared between the route states.
        val idle = States.Vehicle.Idle("NoneRoute")
        val ride = States.Vehicle.Ride("NoneRoute")
        val unknown = States.Vehicle.Unknown("NoneRoute")

        // None is the initial state. It receives unknown, ride and idle, so the machine starts
        // with an unknown vehicle state until speed or AETR events arrive.
        addInitialState(States.Route.None, RouteNoneInitialState(this@AutomaticMachine, unknown, ride, idle))
        // Loading gets rr directly; Active also gets ls, and Crossing gets the shared idle and
        // ride objects.
        addState(States.Route.Loading, RouteLoadingState(this@AutomaticMachine, rr))
        addState(States.Route.Active, ActiveRouteStateConfig(this@AutomaticMachine, ride, ls))
        addState(States.Route.Crossing, CrossingStateConfig(this@AutomaticMachine, idle, ride))
    }.also { machine ->
        Timber.d("PlantUml: %s", machine.exportToPlantUmlWithDetail())
        machine.addListener(
            object : StateMachine.Listener {
                override fun onStateChanged(newState: IState) {
                    Timber.d("state: %s", newState.name)
                }
            }
        )
        // A second listener, built with rm, is called on state changes after the debug logger
        // above, which only logs the new state name.
        machine.addListener(RouteStateListener(rm))
    }

    /**
     * Turns a pending average start speed into a speed event. Nothing happens unless
     * rm.mPendingAverageStartSpeed is set. When speed monitoring is off, only a log line is
     * written.
     */
    override fun processRouteMonitoring() {
        if (rm.mPendingAverageStartSpeed) {
            if (pPref.speedMonitoringEnabled()) {
                processRouteEvent(
                    if (rm.mLastAverageStartSpeed > 20.0f) {
                        Events.OnSpeedAbove20(
                            rm.mLastAverageStartSpeed.toString(),
                            Time(TimeUtils.getNowLocalDateTimeMillis())
                        )
                    } else {
                        Events.OnSpeedBelow20(
                            rm.mLastAverageStartSpeed.toString(),
                            Time(TimeUtils.getNowLocalDateTimeMillis())
                        )
                    }
                )
            } else {
                log("speed monitoring: disabled")
            }
        }
        // The flag is cleared on every path, including when speed monitoring is disabled. Without
        // this, the next call would report the same average again.
        rm.mPendingAverageStartSpeed = false
    }

    /**
     * Maps the last AETR item from ls to an event and sends it through fireEvent, so it is
     * processed after the default 1 ms delay, not inside this call.
     */
    internal fun fireAetrEvent() {
        fireEvent(toAetrEvent(ls.lastAetrItem()))
    }

    /**
     * Picks an AETR event from the item's code. The five listed EAetr codes map to fixed ride or
     * idle events, and both AETR_ODPOCINEK and AETR_PRESTAVKA give OnRest. A null item gives
     * OnAetr.None. Any other code falls back to the item's own isRide(): for example, an unlisted
     * code whose item reports isRide() true becomes Ride.OnOther.
     */
    private fun toAetrEvent(item: AetrItem?): Events.OnAetr {
        Events.OnAetr.Some.Ride.OnFull::class.qualifiedName
        return when (item?.code) {
            EAetr.AETR_JIZDA_PLNA.code -> Events.OnAetr.Some.Ride.OnFull
            EAetr.AETR_JIZDA_PRAZDNA.code -> Events.OnAetr.Some.Ride.OnEmpty
            EAetr.AETR_NAKLADKA.code -> Events.OnAetr.Some.Idle.OnLoad
            EAetr.AETR_VYKLADKA.code -> Events.OnAetr.Some.Idle.OnUnLoad
            EAetr.AETR_ODPOCINEK.code, EAetr.AETR_PRESTAVKA.code -> Events.OnAetr.Some.Idle.OnRest
            null -> Events.OnAetr.None
            else -> if (item != null && item.isRide()) {
                Events.OnAetr.Some.Ride.OnOther
            } else {
                Events.OnAetr.Some.Idle.OnOther
            }
        }
    }

    /**
     * A call from outside is treated as not automatic. The text then comes from
     * getTextForAutomat(false), and no "route was started" dialog is shown on success.
     */
    override fun routeStart(route: Route, isRide: Boolean, timestamp: Timestamp?) {
        routeStart(route, false, isRide, timestamp)
    }

    /**
     * Starts a route on a background single. The route is accepted first when needed, then
     * started, both with the possibly shifted timestamp. A null route id is sent as 0. isRide is
     * accepted but not used in this body.
     */
    internal fun routeStart(route: Route, isAutomatic: Boolean, isRide: Boolean, timestamp: Timestamp?) {
        backgroundSingle({
            val text = getTextForAutomat(isAutomatic)
            val time = pPref.shouldUseShiftedTimestamp(timestamp)
            // Acceptance is skipped only when the route already has an accept time and an accept
            // status of exactly 1. For example, status 0, a null status or a null time each cause
            // Utils.routeAccept to run before Utils.routeStart.
            if (route.mAcceptTime == null || route.mlAcceptStatus == null || route.mlAcceptStatus != 1) {
                Utils.routeAccept(context, route.mIdRoute ?: 0, time)
            }
            Utils.routeStart(text, context, route.mIdRoute ?: 0, time)
        }, {
            // Only automatic starts show the confirmation dialog, launched on the monitoring
            // scope. No route event is fired here.
            fireWithDelay(0) {
                if (isAutomatic) {
                    showDialogOkRouteWasStarted(route)
                }
            }
            log("automatic: route: was started - routeId %d", route.mIdRoute)
        }, {
            log("automatic: route: cannot start! - %s", it)
        })
    }

    /**
     * Stops the route in the background. The text follows the current monitoring type, not the
     * caller.
     */
    override fun routeStop(routeId: Int, timestamp: Timestamp?) {
        backgroundSingle({
            Utils.routeStop(
                getTextForAutomat(isMonitoringAutomatic()),
                context,
                routeId,
                pPref.shouldUseShiftedTimestamp(timestamp)
            )
        }, {
            // On success, OnRoute.Stop is sent to the machine and watchers get RouteWasStopped. On
            // failure, only a log line is written, and the machine stays in its current route
            // state.
            fireWithDelay(0) {
                processRouteEvent(Events.OnRoute.Stop)
            }
            rm.fireActionForWatcher(RouteMonitoringWatcher.Action.RouteWasStopped)
            log("automatic: route: was stopped - routeId %d", routeId)
        }, {
            log("automatic: route: cannot stop! - %s", it)
        })
    }

    override fun crossingRouteStart(isRide: Boolean, timestamp: Timestamp?) {
        crossingRouteStart(false, isRide, timestamp)
    }

    /**
     * Starts a crossing route in the background. isRide is not used in the body.
     */
    internal fun crossingRouteStart(isAutomatic: Boolean, isRide: Boolean, timestamp: Timestamp?) {
        backgroundSingle({
            val text = getTextForAutomat(isAutomatic)
            Utils.crossingRouteStart(context, text, pPref.shouldUseShiftedTimestamp(timestamp))
        }, {
            fireWithDelay(0) {
                // This flag is set after every successful start, automatic or not.
                // checkIdleCrossingRouteDialog and checkRideCrossingRoute consume it: on their
                // first check with count of at least 1, they clear it and copy the crossing start
                // timestamp into their own counter timestamp.
                States.Route.Crossing.isFromAutomaticRouteStart = true
            }
            log("automatic: crossing route: was started")
        }, {
            log("automatic: crossing route: cannot start! - %s", it)
        })
    }

    /**
     * Stops the crossing route in the background. Unlike routeStop, success only logs and fires no
     * event.
     */
    override fun crossingRouteStop(timestamp: Timestamp?) {
        backgroundSingle({
            val text = getTextForAutomat(isMonitoringAutomatic())
            Utils.crossingRouteStop(context, text, pPref.shouldUseShiftedTimestamp(timestamp))
        }, {
            log("automatic: crossing route: was stopped")
        }, {
            log("automatic: crossing route: cannot stop! - %s", it)
        })
    }

    /**
     * Marks the first undone stop and its unfinished actions as done. On success, it reports the
     * counts to watchers. If rr.mFirstUndoneStop is null, the result is two empty lists and a null
     * stop, and only the log line runs.
     */
    internal fun makeStopAndActionsAsDone() {
        backgroundSingle({
            val doneStops = ArrayList<Int>()
            val doneActions = ArrayList<Int>()
            var stop: Stop? = null
            rr.mFirstUndoneStop?.let { stopAll ->
                val firstStop = stopAll.stop
                stop = firstStop
                // Every action marked here uses the timestamp of the first Stop.Leave counter,
                // passed through shouldUseShiftedTimestamp.
                val shiftedTimestamp = States.Stop.Leave.Counter.Counter1.timestampObj
                //transaction
                mainDb.runInTransaction {
                    val text = getTextForAutomat(isMonitoringAutomatic())

                    stopAll.mActionsList.forEach { stopActions ->
                        if (stopActions.mlDone == null || stopActions.mlDone != 1) {
                            val id = stopActions.mIdStopAction
                            Utils.sendActionState(
                                context,
                                id ?: 0,
                                text,
                                pPref.shouldUseShiftedTimestamp(shiftedTimestamp)
                            )
                            Utils.updateStopAction(mainDb, id ?: 0, text)
                            doneActions.add(id ?: 0)
                        }
                    }
                    // The stop itself is marked done only if isUndone() is true. A stop already
                    // done adds nothing to doneStops, even if some of its actions were finished
                    // just now.
                    firstStop.run {
                        if (isUndone()) {
                            Utils.setStopDone(mainDb, mIdStop ?: 0)
                            doneStops.add(mIdStop ?: 0)
                        }
                    }
                }
            }
            Triple(doneStops, doneActions, stop)
        }, {
            val countDoneStops = it.first.size
            val countDoneActions = it.second.size
            val diff = it.third != null
            // Watchers are told only when at least one stop or action was marked and a stop was
            // found. For example, 0 stops and 2 actions still notify; 0 and 0 only logs.
            if (countDoneStops > 0 || countDoneActions > 0) {
                if (diff) {
                    rm.fireActionForWatcher(
                        RouteMonitoringWatcher.Action.StopWithActionWasDone(
                            countDoneStops,
                            countDoneActions,
                            it.third!!,
                        )
                    )
                }
            }
            log(
                "automatic: stops: was done - %d %s, actions: was done - %d %s",
                countDoneStops,
                it.first,
                countDoneActions,
                it.second,
            )
        }, {
            log("automatic: stops: cannot make Stop and Actions as Done! - %s", it)
        })
    }

    /**
     * Changes the AETR item in the background unless ls already reports an item with the same
     * code. In that case the call only logs.
     */
    override fun changeAetr(
        text: String?,
        aetrItem: AetrItem,
        aetrType: Int,
        time: Timestamp?,
    ) {
        backgroundSingle({
            val currentAetr = ls.lastAetrItem()
            if (currentAetr != null && currentAetr.code == aetrItem.code) {
                log("automatic: aetr: already recommended - type %d code %d", aetrItem.type, aetrItem.code)
            } else {
                Utils.changeAetr(context, text, aetrItem, aetrType, pPref.shouldUseShiftedTimestamp(time))
                log("automatic: aetr: was changed - type %d code %d", aetrItem.type, aetrItem.code)
            }
        }, {
            // OnSetupAetrDone is fired after a change and also after a skipped one, so the machine
            // receives the same completion event either way.
            fireEvent(Events.OnSetupAetrDone)
        }, {
            log("automatic: aetr: cannot change! - %s", it)
        })
    }

    /**
     * Inside apply, this is the old disposable. It is disposed before the field is set to null, so
     * a later init can replace it without leaving the old stream running.
     */
    internal fun clearActiveRouteSubscription() {
        subscriptionActiveRoute.apply {
            RxUtils.dispose(this)
            subscriptionActiveRoute = null
        }
    }

    private fun clearActiveRouteReloadSubscription() {
        subscriptionActiveRouteReload.apply {
            RxUtils.dispose(this)
            subscriptionActiveRouteReload = null
        }
    }

    private fun clearActiveRouteWatchersSubscription() {
        subscriptionActiveRouteId.apply {
            RxUtils.dispose(this)
            subscriptionActiveRouteId = null
        }
        subscriptionActiveRouteStopping.apply {
            RxUtils.dispose(this)
            subscriptionActiveRouteStopping = null
        }
        subscriptionCrossingRouteState.apply {
            RxUtils.dispose(this)
            subscriptionCrossingRouteState = null
        }
        subscriptionAetrChanges.apply {
            RxUtils.dispose(this)
            subscriptionAetrChanges = null
        }
    }

    /**
     * Rebuilds the four preference watchers. All existing route, reload and watcher subscriptions
     * are cleared first, so a repeated call does not leave duplicate streams feeding the machine.
     */
    private fun initActiveRouteWatchersSubscription() {
        clearActiveRouteSubscription()
        clearActiveRouteReloadSubscription()
        clearActiveRouteWatchersSubscription()

        // A preference observable emits its current value on subscribe. The stored id therefore
        // produces an immediate OnRoute.Start (id above 0) or OnRoute.Stop, and later only real
        // changes do.
        subscriptionActiveRouteId = rxPrefActiveRouteId.asObservable()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { idRoute ->
                    processRouteEvent(
                        if (idRoute > 0) {
                            Events.OnRoute.Start
                        } else {
                            Events.OnRoute.Stop
                        }
                    )
                },
                { Timber.e(it) },
            )

        // Sends OnRoute.Stopping for each new pair of positive route id and worklog type 2.
        // distinctUntilChanged runs after the filter, so pairs removed by the filter never reach
        // it. For example, (15,2), then (15,1), then (15,2) fires only once.
        subscriptionActiveRouteStopping = Observable.combineLatest(
            rxPrefActiveRouteId.asObservable(),
            rxPrefLastWorklogType.asObservable()
        ) { routeId, type -> routeId to type }
            .filter { it.first > 0 && it.second == 2 }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (routeId, type) ->
                    if (routeId > 0 && type == 2) {
                        processRouteEvent(Events.OnRoute.Stopping)
                    }
                },
                { Timber.e(it) },
            )

        // Changes are throttled to at most one every 100 ms on the computation scheduler, so a
        // burst of preference writes gives only the latest pair. Type 1 then maps to
        // OnCrossRoute.Start and type 3 to OnCrossRoute.Stop.
        subscriptionCrossingRouteState = Observable.combineLatest(
            rxPrefActiveRouteId.asObservable(),
            rxPrefLastWorklogType.asObservable()
        ) { routeId, type -> routeId to type }
            .filter { it.first > 0 && (it.second == 1 || it.second == 3) }
            .throttleLatest(100, TimeUnit.MILLISECONDS, Schedulers.computation())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    processRouteEvent(
                        if (it.second == 1) {
                            Events.OnCrossRoute.Start
                        } else {
                            Events.OnCrossRoute.Stop
                        }
                    )
                },
                { Timber.e(it) },
            )

        // Each new activity pair is mapped to an AETR item through rm and sent straight to
        // processRouteEvent, not through fireEvent. The first value is emitted on subscribe, so
        // this also runs once at init.
        subscriptionAetrChanges = Observable.combineLatest(
            rxPrefLastActivityTypeOrId.asObservable(),
            rxPrefLastActivityTypeOrIdIsCustom.asObservable()
        ) { activityTypeOrId, isCustom -> activityTypeOrId to isCustom }
            .throttleLatest(100, TimeUnit.MILLISECONDS, Schedulers.computation())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val (activityTypeOrId, isCustom) = it
                    processRouteEvent(
                        toAetrEvent(rm.getAetrItem(activityTypeOrId, isCustom))
                    )
                },
                { Timber.e(it) },
            )
    }

    /**
     * A new stream is built only when RxUtils.isFinished reports the old one as finished.
     * switchMap drops the stop query of the previous route whenever the active route id changes.
     */
    private fun initActiveRouteStops() {
        if (RxUtils.isFinished(subscriptionActiveRouteStops)) {
            subscriptionActiveRouteStops = rxPrefActiveRouteId.asObservable()
                .distinctUntilChanged()
                .switchMap { idRoute ->
                    mainDb.stopDao().getStopsProcessUndoneObserver(idRoute)
                        .distinctUntilChanged()
                }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ undoneStops ->
                    firstUndoneStop?.let { firstStop ->
                        val find = undoneStops.firstOrNull { it.mIdStop == firstStop.mIdStop }
                        // Completion detection: if the locally kept first undone stop no longer
                        // appears in the database's undone list, it was finished. For example, if
                        // the cache holds stop 7 and the new list starts at stop 8, the stops are
                        // reloaded. Nothing happens while the cache is null.
                        if (find == null) {
                            // isFinish is read before the cache is cleared. The reload callback
                            // needs it to decide whether to send OnRoute.Stopping after the finish
                            // stop is done.
                            val isFinish = firstStop.isFinish()
                            firstUndoneStop = null
                            //reload stops
                            clearActiveRouteReloadSubscription()
                            // Any previous reload is disposed first, so only the latest reload
                            // runs its callback. That callback reprocesses the stops on the main
                            // thread.
                            subscriptionActiveRouteReload =
                                backgroundSingle(
                                    rr.loadStopsInSingle()
                                        .observeOn(AndroidSchedulers.mainThread()),
                                    {
                                        processActiveRouteStops()
                                        if (isFinish) {
                                            fireEvent(Events.OnRoute.Stopping)
                                        }
                                    },
                                    { Timber.e(it) },
                                )
                        }
                    }
                }, {
                    Timber.e(it)
                })
        }
    }

    /**
     * The watchers are created before the stop stream and the first-undone-stop listener. Their
     * immediate first emissions therefore reach the machine before any stop is cached.
     */
    override fun init() {
        initActiveRouteWatchersSubscription()
        initStops()
    }

    /**
     * Sets up the undone-stop stream and keeps firstUndoneStop in step with rr. A null value from
     * rr clears the cache, which isOnStopOrFinish then treats as loading.
     */
    override fun initStops() {
        initActiveRouteStops()
        rr.setListenerFirstUndoneStop { stopAll ->
            firstUndoneStop = stopAll?.stop
        }
    }

    /**
     * Disposes every subscription this class owns, including the stops stream that the watcher
     * helpers do not touch. It then stops the state machine before clearRecursive is called on it.
     */
    override fun clear() {
        clearActiveRouteSubscription()
        clearActiveRouteReloadSubscription()
        clearActiveRouteWatchersSubscription()
        subscriptionActiveRouteStops.apply {
            RxUtils.dispose(this)
            subscriptionActiveRouteStops = null
        }
        stateMachine.stop()
        clearRecursive(stateMachine)
    }

    /**
     * Loads the active route with its stops. The near-stop notification is processed only when rr
     * holds at least one inner stop.
     */
    override fun processActiveRouteStops() {
        rm.loadActiveRouteWithStops()
        if (rr.mInnerRouteStops.size != 0) {
            rm.processNearStopNotification()
        }
    }

    /**
     * Processes the event synchronously on the caller's thread. fireEvent is the delayed variant.
     */
    override fun processRouteEvent(event: Event) {
        stateMachine.processEvent(event)
    }

    /**
     * Null events are ignored. Otherwise the event is launched on the monitoring scope after
     * delayMillis, so with the default 1 ms the check method returns before the machine handles
     * its result.
     */
    internal fun fireEvent(event: Event?, delayMillis: Long = 1) {
        if (event != null) {
            fireWithDelay(delayMillis) {
                processRouteEvent(event)
            }
        }
    }

    /**
     * Runs the block in a coroutine on rm.mMonitoringScope after the delay. If that scope is null,
     * the block is silently dropped.
     */
    private fun fireWithDelay(delayMillis: Long = 1, function: () -> Unit) {
        rm.mMonitoringScope?.launch {
            delay(delayMillis)
            function()
        }
    }

    /**
     * Monitoring type 2 is the fully automatic mode. Every other value is treated as needing
     * dialogs.
     */
    private fun isMonitoringAutomatic(): Boolean {
        return pPref.routeMonitoringType() == 2
    }

    /**
     * Called while riding: looks for a route to auto-start and applies the count rule with isRide
     * true. If no route is found, the reset is processed immediately. If route auto-start is
     * disabled, the reset is sent with a delay through fireEvent.
     */
    internal fun checkNearRouteForStartDuringRide(count: Int) {
        log("route: check near route during ride - count %d", count)
        if (pPref.routeMonitoringAutoStartEnabled()) {
            rr.findRouteForAutoStart { v ->
                val value = v.value
                if (value != null) {
                    val route = value.route
                    val timestamp = States.Start.Ride.Counter1.timestampObj
                    // Example: count 3 in automatic mode starts the route directly and shows the
                    // "was started" dialog. Count 2 in non-automatic mode shows a start dialog
                    // with its final flag set to false.
                    if (count >= 3) {
                        if (isMonitoringAutomatic()) {
                            routeStart(route, true, true, timestamp)
                        } else {
                            ls.showDialog(
                                DialogStartRoute(DialogStartRoute.Params(route, count, true, true, timestamp))
                                    .getIntent(rm)
                            )
                        }
                    } else if (!isMonitoringAutomatic()) {
                        ls.showDialog(
                            DialogStartRoute(DialogStartRoute.Params(route, count, false, true, timestamp))
                                .getIntent(rm)
                        )
                    }
                } else {
                    processRouteEvent(Events.OnStartRouteRideCheckReset)
                }
            }
        } else {
            fireEvent(Events.OnStartRouteRideCheckReset)
        }
    }

    /**
     * Same decision as the ride check but for an idle vehicle, with an extra proximity test. The
     * route is offered only if the vehicle is near its first stop or its start point.
     */
    internal fun checkNearRouteForStartDuringIdle(count: Int) {
        log("route: check near route during idle - count %d", count)
        if (pPref.routeMonitoringAutoStartEnabled()) {
            rr.findRouteForAutoStart { v ->
                val value = v.value
                if (value != null) {
                    val route = value.route
                    val currentLocation = rm.currentLocation
                    if (currentLocation != null) {
                        // The first entry of the route's stop list is used as the first stop.
                        // Missing coordinates on it, or on the route start, are read as 0.0.
                        val firstStopAll = value.mStopList[0]
                        val distanceToFirstStop = LocationUtils.getDistance(
                            currentLocation,
                            firstStopAll.stop.mLatitude ?: 0.0,
                            firstStopAll.stop.mLongitude ?: 0.0
                        )
                        val distanceToStart = LocationUtils.getDistance(
                            currentLocation,
                            route.mFromLatitude ?: 0.0,
                            route.mFromLongitude ?: 0.0
                        )
                        val timestamp = States.Start.Idle.Counter1.timestampObj
                        val nearDistance = pPref.nearDistance()
                        // Either distance is enough. With nearDistance 200, a vehicle 150 m from
                        // the route start but 3 km from the first stop still qualifies.
                        if (distanceToFirstStop < nearDistance || distanceToStart < nearDistance) {
                            if (count >= 3) {
                                if (isMonitoringAutomatic()) {
                                    routeStart(route, true, false, timestamp)
                                } else {
                                    ls.showDialog(
                                        DialogStartRoute(DialogStartRoute.Params(route, count, true, false, timestamp))
                                            .getIntent(rm)
                                    )
                                }
                            } else if (!isMonitoringAutomatic()) {
                                ls.showDialog(
                                    DialogStartRoute(DialogStartRoute.Params(route, count, false, false, timestamp))
                                        .getIntent(rm)
                                )
                            }
                            // Leaving the callback here skips the reset event below. Any handled
                            // proximity case, even an automatic one with count under 3 that does
                            // nothing, keeps the check from resetting.
                            return@findRouteForAutoStart
                        }
                    }
                }
                // Reached when no route was found, the current location is null, or both distances
                // are at least nearDistance.
                fireEvent(Events.OnStartRouteIdleCheckReset)
            }
        } else {
            fireEvent(Events.OnStartRouteIdleCheckReset)
        }
    }

    /**
     * When fromStart is set, the idle AETR counter takes over the timestamp of the idle start
     * counter before the shared check runs, so the recommendation is dated from the start
     * detection.
     */
    internal fun checkAetrForNoneIdle(
        count: Int,
        vehicleRide: States.Vehicle.Ride,
        vehicleIdle: States.Vehicle.Idle,
        fromStart: Boolean = false,
    ) {
        if (fromStart) {
            States.IdleAetr.Counter.Counter1.timestampObj.replace(States.Start.Idle.Counter1.timestampObj)
        }
        checkAetrForNone(
            count,
            DialogSetupAetr.EType.IDLE,
            vehicleRide,
            vehicleIdle,
            States.IdleAetr.Counter.Counter1.timestampObj,
            fromStart
        )
    }

    /**
     * Ride variant of the same timestamp copy, taking over the ride start counter's timestamp.
     */
    internal fun checkAetrForNoneRide(
        count: Int,
        vehicleRide: States.Vehicle.Ride,
        vehicleIdle: States.Vehicle.Idle,
        fromStart: Boolean = false,
    ) {
        if (fromStart) {
            States.RideAetr.Counter.Counter1.timestampObj.replace(States.Start.Ride.Counter1.timestampObj)
        }
        checkAetrForNone(
            count,
            DialogSetupAetr.EType.RIDE,
            vehicleRide,
            vehicleIdle,
            States.RideAetr.Counter.Counter1.timestampObj,
            fromStart
        )
    }

    /**
     * Recommends an AETR item while no route is running against the first undone stop, then
     * applies the count rule. Nothing happens, and no event fires, when rr has no first undone
     * stop.
     */
    private fun checkAetrForNone(
        count: Int,
        type: DialogSetupAetr.EType,
        vehicleRide: States.Vehicle.Ride,
        vehicleIdle: States.Vehicle.Idle,
        timestamp: Timestamp,
        fromStart: Boolean,
    ) {
        log("stop: check for None - count %d, type %s fromStart %b", count, type, fromStart)
        // Only idle and rest checks stop here. isRouteAfterEndDate(true) is evaluated only when
        // route auto-start is enabled, so OnCheckRouteAfterEndDate fires only in that case.
        if ((type == DialogSetupAetr.EType.IDLE || type == DialogSetupAetr.EType.REST) &&
            pPref.routeMonitoringAutoStartEnabled() && isRouteAfterEndDate(true)
        ) {
            return
        }
        val stopAll = rr.mFirstUndoneStop
        if (stopAll != null) {
            val stop = stopAll.stop
            val recommended = findRecommendedAetr(type.isRide(), vehicleRide, vehicleIdle)
            val current = ls.lastAetrItem()
            // A dialog or change happens only if ls has no item, or an item whose code differs
            // from the recommendation. Matching codes fire OnCheckIdleRecommendedAetrIsAlreadySet,
            // even for the ride type.
            if (!(current != null && recommended.code == current.code)) {
                if (count >= 3) {
                    if (isMonitoringAutomatic()) {
                        changeAetr("Automat", recommended, 1, timestamp)
                    } else {
                        ls.showDialog(
                            DialogSetupAetr(
                                DialogSetupAetr.Params(
                                    stop.mIdStop ?: 0, count, true, type, recommended, null, false, timestamp
                                )
                            ).getIntent(rm)
                        )
                    }
                } else if (!isMonitoringAutomatic()) {
                    // Only this non-final dialog receives fromStart in its params. showDialog gets
                    // !fromStart as its second argument, so the value passed depends on whether
                    // the check came from a start.
                    ls.showDialog(
                        DialogSetupAetr(
                            DialogSetupAetr.Params(
                                stop.mIdStop ?: 0, count, false, type, recommended, null, fromStart, timestamp
                            )
                        ).getIntent(rm),
                        !fromStart
                    )
                }
            } else {
                fireEvent(Events.OnCheckIdleRecommendedAetrIsAlreadySet)
            }
        }
    }

    /**
     * Offers to start a crossing route. A positive route id found for auto-start wins over
     * crossing when route auto-start is enabled. In that case, and when crossing auto-start is
     * disabled, StartReset is sent after 10000 ms.
     */
    internal fun checkStartCrossingRoute(count: Int) {
        log("start: check for Crossing Route - count %d", count)
        if (pPref.routeMonitoringCrossingAutoStartEnabled()) {
            rr.findRouteIdForAutoStart { routeValue ->
                val timestamp = States.Cross.Start.Counter.Counter1.timestampObj
                if (isRouteIdValide(routeValue) && pPref.routeMonitoringAutoStartEnabled()) {
                    fireEvent(Events.OnCheck.CrossRoute.StartReset, 10000)
                } else if (count >= 3) {
                    if (isMonitoringAutomatic()) {
                        crossingRouteStart(true, true, timestamp)
                    } else {
                        ls.showDialog(
                            DialogStartCrossingRoute(DialogStartCrossingRoute.Params(count, true, true, timestamp))
                                .getIntent(rm)
                        )
                    }
                } else if (!isMonitoringAutomatic()) {
                    ls.showDialog(
                        DialogStartCrossingRoute(DialogStartCrossingRoute.Params(count, false, true, timestamp))
                            .getIntent(rm)
                    )
                }
            }
        } else {
            fireEvent(Events.OnCheck.CrossRoute.StartReset, 10000)
        }
    }

    /**
     * True only for a non-null id greater than 0. For example, 0, -1 or null are all invalid.
     */
    private fun isRouteIdValide(value: Value<Int?>): Boolean {
        return value.value != null && (value.value ?: 0) > 0
    }

    /**
     * Idle during a crossing route. A crossing route past its end sends PauseToLong. Otherwise an
     * available route id with auto-start enabled sends NewRouteAvailable, and the remaining cases
     * fall through to the rest-dialog logic. When crossing auto-start is disabled, the dialog
     * logic runs directly.
     */
    internal fun checkIdleCrossingRoute(count: Int) {
        log("idle: check for Crossing Route - count %d", count)
        if (pPref.routeMonitoringCrossingAutoStartEnabled()) {
            if (States.Cross.Aetr.IdleCounter.Parent.isCrossingRouteAfterEnd()) {
                fireEvent(Events.OnCheck.CrossRoute.Idle.PauseToLong)
            } else {
                rr.findRouteIdForAutoStart { routeValue ->
                    if (isRouteIdValide(routeValue) && pPref.routeMonitoringAutoStartEnabled()) {
                        fireEvent(Events.OnCheck.CrossRoute.Idle.NewRouteAvailable)
                    } else {
                        checkIdleCrossingRouteDialog(count)
                    }
                }
            }
        } else {
            checkIdleCrossingRouteDialog(count)
        }
    }

    /**
     * The recommendation here is always AETR_PRESTAVKA, and the dialogs carry stop id -3 with the
     * REST type.
     */
    private fun checkIdleCrossingRouteDialog(count: Int) {
        val recommended = findRecommendedAetrForCrossingIdle()
        // The flag is consumed only from count 1 on. A count-0 call leaves it set for the next
        // check.
        if (count >= 1) {
            val crossing = States.Route.Crossing
            if (crossing.isFromAutomaticRouteStart) {
                crossing.isFromAutomaticRouteStart = false
                States.Cross.Aetr.IdleCounter.Counter1.timestampObj
                    .replace(States.Cross.Start.Counter.Counter1.timestampObj)
            }
        }
        val timestamp = States.Cross.Aetr.IdleCounter.Counter1.timestampObj
        val current = ls.lastAetrItem()
        if (!(current != null && recommended.code == current.code)) {
            // Outside the count rule, a count of 0 neither changes anything nor shows a dialog.
            if (count >= 3) {
                if (isMonitoringAutomatic()) {
                    changeAetr("Automat", recommended, 1, timestamp)
                } else {
                    ls.showDialog(
                        DialogSetupAetr(
                            DialogSetupAetr.Params(
                                -3, count, true, DialogSetupAetr.EType.REST, recommended, null, false, timestamp
                            )
                        ).getIntent(rm)
                    )
                }
            } else if (count >= 1 && !isMonitoringAutomatic()) {
                ls.showDialog(
                    DialogSetupAetr(
                        DialogSetupAetr.Params(
                            -3, count, false, DialogSetupAetr.EType.REST, recommended, null, false, timestamp
                        )
                    ).getIntent(rm)
                )
            }
            // Success is fired whenever the current item differs, including count 0 and automatic
            // mode below 3, where nothing was shown.
            fireEvent(Events.OnCheck.CrossRoute.Idle.Success)
        } else {
            fireEvent(Events.OnCheck.CrossRoute.Idle.RecommendedAetrIsAlreadySet)
        }
    }

    /**
     * Pause-only variant of the idle crossing check. It fires PauseToLong or NewRouteAvailable and
     * otherwise does nothing, without any dialog or reset.
     */
    internal fun checkIdlePauseCrossingRoute() {
        log("idle: check pause for Crossing Route")
        if (pPref.routeMonitoringCrossingAutoStartEnabled()) {
            if (States.Cross.Aetr.IdleCounter.Parent.isCrossingRouteAfterEnd()) {
                fireEvent(Events.OnCheck.CrossRoute.Idle.PauseToLong)
            } else {
                rr.findRouteIdForAutoStart { routeValue ->
                    if (isRouteIdValide(routeValue) && pPref.routeMonitoringAutoStartEnabled()) {
                        fireEvent(Events.OnCheck.CrossRoute.Idle.NewRouteAvailable)
                    }
                }
            }
        }
    }

    /**
     * Ride during a crossing route, with AETR_JIZDA_PRAZDNA as the recommendation. The crossing
     * start flag is consumed the same way as in the idle variant.
     */
    internal fun checkRideCrossingRoute(count: Int) {
        log("ride: check for Crossing Route - count %d", count)
        val recommended = findRecommendedAetrForCrossingRide()
        if (count >= 1) {
            val crossing = States.Route.Crossing
            if (crossing.isFromAutomaticRouteStart) {
                crossing.isFromAutomaticRouteStart = false
                States.Cross.Aetr.RideCounter.Counter1.timestampObj
                    .replace(States.Cross.Start.Counter.Counter1.timestampObj)
            }
        }
        val timestamp = States.Cross.Aetr.RideCounter.Counter1.timestampObj
        val current = ls.lastAetrItem()
        // Any current item whose isRide() is true counts as already set, not only the recommended
        // code. A current ride item with another code therefore fires RecommendedAetrIsAlreadySet
        // and is left unchanged.
        if (!(current != null && current.isRide()) && !(current != null && recommended.code == current.code)) {
            if (count >= 3) {
                if (isMonitoringAutomatic()) {
                    changeAetr("Automat", recommended, 1, timestamp)
                } else {
                    ls.showDialog(
                        DialogSetupAetr(
                            DialogSetupAetr.Params(
                                -3, count, true, DialogSetupAetr.EType.RIDE, recommended, null, false, timestamp
                            )
                        ).getIntent(rm)
                    )
                }
            } else if (count >= 1 && !isMonitoringAutomatic()) {
                ls.showDialog(
                    DialogSetupAetr(
                        DialogSetupAetr.Params(
                            -3, count, false, DialogSetupAetr.EType.RIDE, recommended, null, false, timestamp
                        )
                    ).getIntent(rm)
                )
            }
            fireEvent(Events.OnCheck.CrossRoute.Ride.Success)
        } else {
            fireEvent(Events.OnCheck.CrossRoute.Ride.RecommendedAetrIsAlreadySet)
        }
    }

    /**
     * Offers to stop the crossing route, but only when the crossing route ran past its end or a
     * valid route id is available. Otherwise StopReset fires, as it also does when crossing
     * auto-start is disabled.
     */
    internal fun checkStopCrossingRoute(count: Int) {
        log("stop: check for Crossing Route - count %d", count)
        if (pPref.routeMonitoringCrossingAutoStartEnabled()) {
            rr.findRouteIdForAutoStart { routeValue ->
                if (!States.Cross.Stop.Parent.getWasCrossingRouteAfterEnd() && !isRouteIdValide(routeValue)) {
                    fireEvent(Events.OnCheck.CrossRoute.StopReset)
                } else {
                    val timestamp = States.Cross.Stop.Counter.Counter1.timestampObj
                    if (count >= 3) {
                        if (isMonitoringAutomatic()) {
                            crossingRouteStop(timestamp)
                        } else {
                            ls.showDialog(
                                DialogStopCrossingRoute(DialogStopCrossingRoute.Params(count, true, timestamp))
                                    .getIntent(rm)
                            )
                        }
                    } else if (count >= 1 && !isMonitoringAutomatic()) {
                        ls.showDialog(
                            DialogStopCrossingRoute(DialogStopCrossingRoute.Params(count, false, timestamp))
                                .getIntent(rm)
                        )
                    }
                }
            }
        } else {
            fireEvent(Events.OnCheck.CrossRoute.StopReset)
        }
    }

    /**
     * Adds the idle state's perimeter to nearDistance, capped at 1000. For example, 300 + 200
     * gives 500, and 900 + 300 gives 1000. A configured distance already above 1000, such as 1500,
     * is returned unchanged because the cap applies only when starting at 1000 or less.
     */
    internal fun getNearDistanceWithPerimeter(vehicleIdle: States.Vehicle.Idle): Int {
        var distance = pPref.nearDistance()
        if (distance <= 1000) {
            distance += vehicleIdle.getPerimeterDistance()
            if (distance > 1000) {
                distance = 1000
            }
        }
        return distance
    }

    /**
     * Idle check against the first undone stop. Within nearDistance, it handles the stop's idle
     * AETR item and fires FinishSuccess or StopSuccess. Farther away, or with no stop, it fires
     * RestSuccess. A null location fires StopFailed.
     */
    internal fun checkIdleOnStop(count: Int, nearDistance: Int) {
        log("stop: check for idle - count %d, near distance %d", count, nearDistance)
        // A route past its end date returns here, after isRouteAfterEndDate has fired its event,
        // when route auto-start is enabled.
        if (pPref.routeMonitoringAutoStartEnabled() && isRouteAfterEndDate(true)) {
            return
        }
        if (rm.currentLocation == null) {
            fireEvent(Events.OnCheckIdleStopFailed)
            return
        }
        val stop = rr.mFirstUndoneStop?.stop
        val timestamp = States.Stop.Aetr.Counter.Counter1.timestampObj
        if (stop != null && rm.currentLocation != null) {
            val currentLocation = rm.currentLocation
            if (LocationUtils.getDistance(currentLocation, stop.mLatitude ?: 0.0, stop.mLongitude ?: 0.0) < nearDistance) {
                val type = DialogSetupAetr.EType.IDLE
                val recommended = findRecommendedAetrForIdle()
                val current = ls.lastAetrItem()
                if (!(current != null && recommended.code == current.code)) {
                    if (count >= 3) {
                        if (isMonitoringAutomatic()) {
                            changeAetr("Automat", recommended, 1, timestamp)
                        } else {
                            ls.showDialog(
                                DialogSetupAetr(
                                    DialogSetupAetr.Params(
                                        stop.mIdStop ?: 0, count, true, type, recommended,
                                        R.string.active_route_dialog_detected_arrival, false, timestamp
                                    )
                                ).getIntent(rm)
                            )
                        }
                    } else if (count >= 1 && !isMonitoringAutomatic()) {
                        ls.showDialog(
                            DialogSetupAetr(
                                DialogSetupAetr.Params(
                                    stop.mIdStop ?: 0, count, false, type, recommended,
                                    R.string.active_route_dialog_detected_arrival, false, timestamp
                                )
                            ).getIntent(rm)
                        )
                    }
                } else {
                    // When the item already matches, this event is fired together with the Finish
                    // or Stop success below, so two events are queued.
                    fireEvent(Events.OnCheckIdleRecommendedAetrIsAlreadySet)
                }
                if (stop.isFinish()) {
                    fireEvent(Events.OnCheckIdleFinishSuccess)
                } else {
                    fireEvent(Events.OnCheckIdleStopSuccess)
                }
                return
            }
        }
        fireEvent(Events.OnCheckIdleRestSuccess)
    }

    /**
     * Idle check at the finish stop: proposes stopping the route once the vehicle is near the
     * stop, or at once when the route is past its end date. The stop's mlIdRoute is used as the
     * id, with 0 if null.
     */
    internal fun checkIdleOnFinish(count: Int, nearDistance: Int) {
        log("finish: check for idle - count %d, near distance %d", count, nearDistance)
        val afterEndDate = pPref.routeMonitoringAutoStartEnabled() && isRouteAfterEndDate(false)
        val currentLocation = rm.currentLocation
        // A missing location fails the check only when the route is not past its end date. A route
        // past its end can be stopped without a location.
        if (!afterEndDate && currentLocation == null) {
            fireEvent(Events.OnCheckIdleStopFailed)
            return
        }
        // This check also requires route auto-start. Without it, OnCheckFinishAutoStopNotEnabled
        // fires even when a location is present.
        if (!pPref.routeMonitoringAutoStartEnabled()) {
            fireEvent(Events.OnCheckFinishAutoStopNotEnabled)
            return
        }
        val stop = rr.mFirstUndoneStop?.stop
        if (stop != null) {
            val isNear = currentLocation != null &&
                LocationUtils.getDistance(currentLocation, stop.mLatitude ?: 0.0, stop.mLongitude ?: 0.0) < nearDistance
            if (afterEndDate || isNear) {
                val timestamp = States.Stop.Finish.Counter.Counter1.timestampObj
                if (count >= 3) {
                    if (isMonitoringAutomatic()) {
                        routeStop(stop.mlIdRoute ?: 0, timestamp)
                    } else {
                        ls.showDialog(
                            DialogStopRoute(DialogStopRoute.Params(stop.mlIdRoute ?: 0, count, true, timestamp))
                                .getIntent(rm)
                        )
                    }
                } else if (count >= 1 && !isMonitoringAutomatic()) {
                    ls.showDialog(
                        DialogStopRoute(DialogStopRoute.Params(stop.mlIdRoute ?: 0, count, false, timestamp))
                            .getIntent(rm)
                    )
                }
                if (stop.isFinish()) {
                    fireEvent(Events.OnCheckIdleFinishSuccess)
                } else {
                    fireEvent(Events.OnCheckIdleStopSuccess)
                }
                return
            }
        }
        fireEvent(Events.OnCheckIdleRestSuccess)
    }

    /**
     * Idle away from a stop: suggests AETR_PRESTAVKA. If isOnStopOrFinish finds the vehicle at a
     * stop, or stops are still loading, the check ends without the rest logic.
     * OnCheckIdleRestSuccess ends every other path except the already-set one.
     */
    internal fun checkIdleOnRest(count: Int, nearDistance: Int) {
        log("rest: check for idle - count %d, near distance %d", count, nearDistance)
        if (pPref.routeMonitoringAutoStartEnabled() && isRouteAfterEndDate(true)) {
            return
        }
        if (rm.currentLocation == null) {
            fireEvent(Events.OnCheckIdleStopFailed)
            return
        }
        val stop = rr.mFirstUndoneStop?.stop
        if (isOnStopOrFinish(stop, nearDistance)) {
            return
        }
        val current = ls.lastAetrItem()
        // Any non-ride current item counts as rest already set, not only AETR_PRESTAVKA.
        if (current != null && !current.isRide()) {
            fireEvent(Events.OnIdleRestIsAlreadySet)
            return
        }
        val type = DialogSetupAetr.EType.REST
        val recommended = findRecommendedAetrOnRestForIdle()
        // With no first undone stop, the dialogs receive stop id -1.
        val idStop = stop?.mIdStop ?: -1
        val timestamp = States.Rest.Aetr.Counter1.timestampObj
        if (count >= 3) {
            if (isMonitoringAutomatic()) {
                changeAetr("Automat", recommended, 1, timestamp)
            } else {
                ls.showDialog(
                    DialogSetupAetr(
                        DialogSetupAetr.Params(
                            idStop, count, true, type, recommended,
                            R.string.active_route_dialog_detected_stop, false, timestamp
                        )
                    ).getIntent(rm)
                )
            }
        } else if (count >= 1 && !isMonitoringAutomatic()) {
            ls.showDialog(
                DialogSetupAetr(
                    DialogSetupAetr.Params(
                        idStop, count, false, type, recommended,
                        R.string.active_route_dialog_detected_stop, false, timestamp
                    )
                ).getIntent(rm)
            )
        }
        fireEvent(Events.OnCheckIdleRestSuccess)
    }

    /**
     * Only fires OnCheckRouteAfterEndDate, when route auto-start is on and the route is past its
     * end date. The returned value is not used.
     */
    internal fun checkIdleOnRestLeave() {
        log("restLeave: check for idle")
        if (pPref.routeMonitoringAutoStartEnabled()) {
            isRouteAfterEndDate(true)
        }
    }

    /**
     * Fires Finish or Stop success through isOnStopOrFinish when the vehicle is near the first
     * undone stop. Otherwise it fires nothing.
     */
    internal fun checkWaitForRide(nearDistance: Int) {
        log("stop: check wait for ride - near distance %d", nearDistance)
        if (pPref.routeMonitoringAutoStartEnabled() && isRouteAfterEndDate(true)) {
            return
        }
        isOnStopOrFinish(rr.mFirstUndoneStop?.stop, nearDistance)
    }

    /**
     * Stops the route at once, with no timestamp, when the vehicle drives off (OnSpeedAbove20)
     * from a stop that lies within nearDistance of the finish stop. This requires route auto-start
     * and a positive route id.
     */
    internal fun checkLeavingFromStopSameWithFinish(params: TransitionParams<*>, nearDistance: Int) {
        if (pPref.routeMonitoringAutoStartEnabled() &&
            params.event is Events.OnSpeedAbove20 &&
            rr.idRoute > 0 &&
            checkStopSameWithFinish(nearDistance)
        ) {
            log("stop: leaving from stop and finish in same - near distance %d", nearDistance)
            routeStop(rr.idRoute, null)
        }
    }

    /**
     * True only when the first undone stop is the finish and getDistanceForStops, measured from
     * the last done stop, is not -1 and is at most nearDistance. For example, 80 m with
     * nearDistance 100 is true, and -1 is always false.
     */
    private fun checkStopSameWithFinish(nearDistance: Int): Boolean {
        val firstStop = rr.mFirstUndoneStop?.stop
        if (firstStop != null && firstStop.isFinish()) {
            val distance = LocationUtils.getDistanceForStops(
                rr.mLastDoneStop?.stop,
                rr.mFirstUndoneStop?.stop
            )
            if (distance != -1 && distance <= nearDistance) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true, meaning the caller should stop, in two cases: while the local firstUndoneStop
     * cache is still null, with no event; or when the vehicle is within nearDistance of stop,
     * after firing Finish or Stop success. Note that the loading test uses the cache, not the stop
     * argument.
     */
    private fun isOnStopOrFinish(stop: Stop?, nearDistance: Int): Boolean {
        if (firstUndoneStop == null) {
            log("Stops are loading!")
            return true
        }
        if (stop != null && rm.currentLocation != null) {
            val currentLocation = rm.currentLocation
            if (LocationUtils.getDistance(currentLocation, stop.mLatitude ?: 0.0, stop.mLongitude ?: 0.0) < nearDistance) {
                if (stop.isFinish()) {
                    fireEvent(Events.OnCheckIdleFinishSuccess)
                } else {
                    fireEvent(Events.OnCheckIdleStopSuccess)
                }
                return true
            }
        }
        return false
    }

    /**
     * Like isOnStopOrFinish but without events and using the perimeter-extended distance.
     * findRecommendedAetr uses it to choose between the stop idle item and rest.
     */
    private fun isOnStop(stop: Stop?, vehicleIdle: States.Vehicle.Idle): Boolean {
        if (stop != null && rm.currentLocation != null) {
            val currentLocation = rm.currentLocation
            if (LocationUtils.getDistance(currentLocation, stop.mLatitude ?: 0.0, stop.mLongitude ?: 0.0) <
                getNearDistanceWithPerimeter(vehicleIdle)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Ride-after-stop check. Still within the perimeter distance of the first undone stop, it
     * fires FinishSuccess at a finish stop, the after-end-date event for a non-finish stop of an
     * expired route, or a leave reset. Beyond that distance, it recommends a ride item and applies
     * the count rule.
     */
    internal fun checkLeaveFromStop(count: Int, vehicleRide: States.Vehicle.Ride, vehicleIdle: States.Vehicle.Idle) {
        val nearDistanceWithPerimeter = getNearDistanceWithPerimeter(vehicleIdle)
        log("stop: check leaving from stop - count %d, near distance %d", count, nearDistanceWithPerimeter)
        val stop = rr.mFirstUndoneStop?.stop
        if (stop != null) {
            val isFinish = stop.isFinish()
            val isAfterEndDate = rr.mRoute?.isAfterEndDate() ?: false
            val currentLocation = rm.currentLocation
            if (LocationUtils.getDistance(currentLocation, stop.mLatitude ?: 0.0, stop.mLongitude ?: 0.0) <
                nearDistanceWithPerimeter
            ) {
                if (isFinish) {
                    fireEvent(Events.OnCheckIdleFinishSuccess)
                    return
                }
                // isFinish is always false at this point, because the finish case returned just
                // above.
                if (checkIfRouteAfterEndDateAndNeedProcessStop(isFinish, isAfterEndDate)) {
                    return
                }
                fireEvent(Events.OnCheckIdleStopLeaveReset)
                return
            }
            // Once away from the stop, a route past its end date does not get a ride
            // recommendation for a non-finish stop. OnCheckIdleStopLeaveRouteAfterEndDate fires
            // instead.
            if (checkIfRouteAfterEndDateAndNeedProcessStop(isFinish, isAfterEndDate)) {
                return
            }
            val type = DialogSetupAetr.EType.RIDE
            // After a rest, the ride item follows the configured ride-rest type. After a normal
            // stop, it follows the type of the stop being left.
            val recommended = if (vehicleRide.isLeaveFromRest) {
                findRecommendedAetrOnRestForRide(vehicleIdle.lastAetrItemForRide)
            } else {
                findRecommendedAetrOnStopForRide()
            }
            val timestamp = States.Stop.Leave.Counter.Counter1.timestampObj
            val current = ls.lastAetrItem()
            if (!(current != null && recommended.code == current.code)) {
                if (count >= 3) {
                    if (isMonitoringAutomatic()) {
                        changeAetr("Automat", recommended, 1, timestamp)
                    } else {
                        ls.showDialog(
                            DialogSetupAetr(
                                DialogSetupAetr.Params(
                                    stop.mIdStop ?: 0, count, true, type, recommended,
                                    R.string.active_route_dialog_detected_leave, false, timestamp
                                )
                            ).getIntent(rm)
                        )
                    }
                } else if (count >= 1 && !isMonitoringAutomatic()) {
                    ls.showDialog(
                        DialogSetupAetr(
                            DialogSetupAetr.Params(
                                stop.mIdStop ?: 0, count, false, type, recommended,
                                R.string.active_route_dialog_detected_leave, false, timestamp
                            )
                        ).getIntent(rm)
                    )
                }
            } else {
                fireEvent(Events.OnCheckIdleStopLeaveRecommendedAetrIsAlreadySet)
            }
        } else {
            fireEvent(Events.OnCheckIdleStopLeaveReset)
        }
    }

    /**
     * Fires OnCheckIdleStopLeaveRouteAfterEndDate and returns true only for a non-finish stop on a
     * route past its end date.
     */
    private fun checkIfRouteAfterEndDateAndNeedProcessStop(isFinish: Boolean, isAfterEndDate: Boolean): Boolean {
        if (!isFinish && isAfterEndDate) {
            fireEvent(Events.OnCheckIdleStopLeaveRouteAfterEndDate)
            return true
        }
        return false
    }

    /**
     * False when rr has no route. The event is fired only when fire is true, so callers can ask
     * without side effects.
     */
    private fun isRouteAfterEndDate(fire: Boolean): Boolean {
        val route = rr.mRoute
        if (route != null && route.isAfterEndDate()) {
            if (fire) {
                fireEvent(Events.OnCheckRouteAfterEndDate)
            }
            return true
        }
        return false
    }

    /**
     * Ride: after a rest, the rest rule using the idle state's last ride item; otherwise the
     * stop-based ride rule. Idle: the stop idle item when within the perimeter distance of the
     * first undone stop; otherwise AETR_PRESTAVKA.
     */
    private fun findRecommendedAetr(
        isRide: Boolean,
        vehicleRide: States.Vehicle.Ride,
        vehicleIdle: States.Vehicle.Idle,
    ): AetrItem {
        return if (isRide) {
            if (vehicleRide.isLeaveFromRest) {
                findRecommendedAetrOnRestForRide(vehicleIdle.lastAetrItemForRide)
            } else {
                findRecommendedAetrForRide()
            }
        } else {
            if (isOnStop(rr.mFirstUndoneStop?.stop, vehicleIdle)) {
                findRecommendedAetrForIdle()
            } else {
                findRecommendedAetrOnRestForIdle()
            }
        }
    }

    /**
     * Uses the type of the first undone stop, not the one just left. This is why types 1 and 2
     * give the opposite ride items to findRecommendedAetrOnStopForRide. A null first stop falls to
     * the last branch.
     */
    private fun findRecommendedAetrForRide(): AetrItem {
        val firstUndoneStop = rr.mFirstUndoneStop?.stop?.mTypeStop
        val lastDoneStop = rr.mLastDoneStop?.stop?.mTypeStop
        return when (firstUndoneStop) {
            1 -> {
                //Loading - naklada -> recommended JF i kdyz je zastaven
                EAetr.AETR_JIZDA_PRAZDNA.toItem()
            }
            2 -> {
                //Unloading - vyklada -> recommended JP i kdyz je zastaven
                EAetr.AETR_JIZDA_PLNA.toItem()
            }
            3 -> {
                //NV -> config
                pPref.routeMonitoringAetrRideStopNv()
            }
            0 -> {
                //Empty -> config EMPTY
                pPref.routeMonitoringAetrRideStopEmpty()
            }
            -2 -> {
                /*Finish*/
                when (lastDoneStop) {
                    1 -> {
                        //If load -> recommended JP
                        EAetr.AETR_JIZDA_PLNA.toItem()
                    }
                    2 -> {
                        //If unload -> recommended JF
                        EAetr.AETR_JIZDA_PRAZDNA.toItem()

                    }
                    3 -> {
                        //NV -> config
                        pPref.routeMonitoringAetrRideStopNv()
                    }
                    0 -> {
                        //Empty -> config EMPTY
                        pPref.routeMonitoringAetrRideStopEmpty()
                    }
                    else -> {
                        //unexpected -> recommended JF
                        EAetr.AETR_JIZDA_PRAZDNA.toItem()
                    }
                }
            }
            else -> {
                //Unexpected recommended JF
                EAetr.AETR_JIZDA_PRAZDNA.toItem()
            }
        }
    }

    /**
     * checkLeaveFromStop uses this once the vehicle is beyond the stop, so the first undone stop
     * is the one being left. For type 2, the second undone stop decides: the next stop type 2
     * gives AETR_JIZDA_PLNA, and anything else gives AETR_JIZDA_PRAZDNA.
     */
    private fun findRecommendedAetrOnStopForRide(): AetrItem {
        val firstUndoneStop = rr.mFirstUndoneStop?.stop?.mTypeStop
        val secondUndoneStop = rr.mSecondUndoneStop?.stop?.mTypeStop
        return when (firstUndoneStop) {
            1 -> {
                //If load -> recommended JP
                EAetr.AETR_JIZDA_PLNA.toItem()
            }
            2 -> {
                //If unload -> recommended JF, unless the next stop is an unload too
                if (secondUndoneStop == 2) {
                    EAetr.AETR_JIZDA_PLNA.toItem()
                } else {
                    EAetr.AETR_JIZDA_PRAZDNA.toItem()
                }
            }
            3 -> {
                //NV -> config
                pPref.routeMonitoringAetrRideStopNv()
            }
            0 -> {
                //Empty -> config EMPTY
                pPref.routeMonitoringAetrRideStopEmpty()
            }
            else -> {
                //unexpected -> recommended JF
                EAetr.AETR_JIZDA_PRAZDNA.toItem()
            }
        }
    }

    /**
     * Idle item for standing at the first undone stop. Types 3 and 0 come from configuration, and
     * an unknown or missing type falls back to AETR_NAKLADKA.
     */
    private fun findRecommendedAetrForIdle(): AetrItem {
        val firstUndoneStop = rr.mFirstUndoneStop?.stop?.mTypeStop
        return when (firstUndoneStop) {
            1 -> {
                //If load -> recommended naklada
                EAetr.AETR_NAKLADKA.toItem()
            }
            2 -> {
                //If unload -> recommended vyklada
                EAetr.AETR_VYKLADKA.toItem()
            }
            3 -> {
                //NV -> config
                pPref.routeMonitoringAetrIdleStopNv()
            }
            0 -> {
                //Empty -> config EMPTY
                pPref.routeMonitoringAetrIdleStopEmpty()
            }
            else -> {
                //unexpected -> recommended naklada
                EAetr.AETR_NAKLADKA.toItem()
            }
        }
    }

    /**
     * The ride item after a rest depends on the configured ride-rest type. Type 0 derives it from
     * the stops, type 1 returns a configured item, and type 2 reuses the item passed in, falling
     * back to AETR_JIZDA_PRAZDNA when it is null. Any other value is logged and gives
     * AETR_JIZDA_PRAZDNA.
     */
    private fun findRecommendedAetrOnRestForRide(lastAetrItemForRide: AetrItem?): AetrItem {
        return when (val typeRideRest = pPref.routeMonitoringTypeRideRest()) {
            0 -> {
                // First Stop
                val firstUndoneStop = rr.mFirstUndoneStop?.stop?.mTypeStop
                val lastDoneStop = rr.mLastDoneStop?.stop?.mTypeStop
                //First stop type monitoring
                if (lastDoneStop == -2 || lastDoneStop == -1) {
                    if (firstUndoneStop == 2) {
                        //If unload -> recommended JP
                        EAetr.AETR_JIZDA_PLNA.toItem()
                    } else {
                        //If load (or later) -> recommended JF
                        EAetr.AETR_JIZDA_PRAZDNA.toItem()
                    }
                } else if (firstUndoneStop == -2 || firstUndoneStop == -1) {
                    //If finish or disabled -> recommended JF
                    EAetr.AETR_JIZDA_PRAZDNA.toItem()
                } else {
                    // Otherwise, the last done stop decides, as in the ride rule. For example,
                    // last done 2 followed by first undone 2 gives AETR_JIZDA_PLNA.
                    when (lastDoneStop) {
                        1 -> {
                            //If load -> recommended JP
                            EAetr.AETR_JIZDA_PLNA.toItem()
                        }
                        2 -> {
                            //If unload -> recommended JF, unless the next stop is an unload too
                            if (firstUndoneStop == 2) {
                                EAetr.AETR_JIZDA_PLNA.toItem()
                            } else {
                                EAetr.AETR_JIZDA_PRAZDNA.toItem()
                            }
                        }
                        3 -> {
                            //NV -> config
                            pPref.routeMonitoringAetrRideStopNv()
                        }
                        0 -> {
                            //Empty -> config EMPTY
                            pPref.routeMonitoringAetrRideStopEmpty()
                        }
                        else -> {
                            //unexpected -> recommended JF
                            EAetr.AETR_JIZDA_PRAZDNA.toItem()
                        }
                    }
                }
            }
            1 -> {
                //return last aetr for ride
                pPref.routeMonitoringAetrRideRest()
            }
            2 -> {
                //return previous aetr code
                lastAetrItemForRide ?: EAetr.AETR_JIZDA_PRAZDNA.toItem()
            }
            else -> {
                Timber.d("Unknown type for RouteMonitoringTypeRideRest!!! - %d", typeRideRest)
                EAetr.AETR_JIZDA_PRAZDNA.toItem()
            }
        }
    }

    private fun findRecommendedAetrOnRestForIdle(): AetrItem {
        return EAetr.AETR_PRESTAVKA.toItem()
    }

    private fun findRecommendedAetrForCrossingRide(): AetrItem {
        //Ride always JF
        return EAetr.AETR_JIZDA_PRAZDNA.toItem()
    }

    private fun findRecommendedAetrForCrossingIdle(): AetrItem {
        //Rest always (just rest)
        return EAetr.AETR_PRESTAVKA.toItem()
    }

    /**
     * Shown only after an automatic route start. showDialog gets false as its second argument.
     */
    internal fun showDialogOkRouteWasStarted(route: Route) {
        ls.showDialog(
            DialogRouteWasStarted(DialogRouteWasStarted.Params(route)).getIntent(rm),
            false,
        )
    }

    /*
        schedulers
    */

    internal fun <T : Any> backgroundSingle(
        call: Callable<T>,
        onSuccess: Consumer<T>,
        onError: Consumer<Throwable>,
        lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    ): Disposable? {
        // Wraps the callable through Utils.backgroundSingle and then subscribes it like any other
        // single.
        return backgroundSingle(Utils.backgroundSingle(call), onSuccess, onError, lifecycleEvent)
    }

    internal fun <T : Any> backgroundSingle(
        single: Single<T>,
        onSuccess: Consumer<T>,
        onError: Consumer<Throwable>,
        lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    ): Disposable? {
        // Returns null and subscribes nothing when rm.mCompositeDisposable is null, so the action
        // and both callbacks are dropped. Otherwise the single is tied to ls's lifecycle and
        // disposed at lifecycleEvent, ON_DESTROY by default. It is registered in the composite,
        // which can also dispose it.
        return rm.mCompositeDisposable?.let {
            SingleAutoDisposeConsumers.subscribeAutoDispose(
                single.to(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(ls.lifecycle(), lifecycleEvent)
                    )
                ),
                it,
                onSuccess,
                onError,
            )
        }
    }

    /**
     * Prefixes the text with the current counter value and then increments it. For example, two
     * calls on "a" give "0_a" and then "1_a".
     */
    fun String.unique(): String {
        return "${counter++}_$this"
    }

    /**
     * Java-callable form of the extension, sharing the same counter.
     */
    @JvmName("uniqueText")
    fun unique(text: String) = text.unique()

    /**
     * Returns one of two fixed labels, which are sent as the text of route, crossing and action
     * calls.
     */
    private fun getTextForAutomat(isAutomatic: Boolean) = if (isAutomatic) "Automat" else "Poloautomat"

    companion object {
        /**
         * Gives the number of dots for a counter state, but only while play is true. The counter
         * interfaces are tested from 1 to 3, so a state implementing several gets the lowest.
         * Non-counter states, or play false, give null.
         */
        fun toDotCount(state: States, play: Boolean): Int? {
            if (play) {
                if (state is States.ICounter1) {
                    return 1
                } else if (state is States.ICounter2) {
                    return 2
                } else if (state is States.ICounter3) {
                    return 3
                }
            }
            return null
        }

        /**
         * The icon depends on the state's top parent. Loading and Active share the route icons,
         * Crossing has its own, and everything else, including None, uses the no-route icons, each
         * in a play or pause form.
         */
        fun toIconRoute(state: States, play: Boolean): Int {
            val topParent = state.getTopParent()
            return if (topParent is States.Route.Loading || topParent is States.Route.Active) {
                if (play) R.drawable.ic_route_play else R.drawable.ic_route_pause
            } else if (topParent is States.Route.Crossing) {
                if (play) R.drawable.ic_cross_play else R.drawable.ic_cross_pause
            } else {
                if (play) R.drawable.ic_no_route_play else R.drawable.ic_no_route_pause
            }
        }

        /**
         * The branches are matched from top to bottom, so a state matching several types gets the
         * icon of the first match. WaitForRide shows the ride icon only when isFromRide() is true,
         * and unmatched states show the idle icon.
         */
        fun toIconVehicle(state: States): Int {
            return when (state) {
                is States.Stop.Leave.WaitForRide -> {
                    if (States.Stop.Leave.WaitForRide.isFromRide()) {
                        R.drawable.ic_vehicle_ride
                    } else {
                        R.drawable.ic_vehicle_idle
                    }
                }
                is States.Stop.Leave.Counter -> {
                    R.drawable.ic_vehicle_ride
                }
                is States.Cross.Aetr.Unknown, is States.Vehicle.Unknown -> {
                    R.drawable.ic_vehicle_unknown
                }
                is States.Cross.Stop, is States.Cross.Aetr.IdleCounter, is States.IdleAetr,
                is States.Start.Idle, is States.Idle, is States.Stop, is States.Rest, is States.Vehicle.Idle,
                -> {
                    R.drawable.ic_vehicle_idle
                }
                is States.Cross.Start, is States.Cross.Aetr.RideCounter, is States.RideAetr,
                is States.Start.Ride, is States.Vehicle.Ride,
                -> {
                    R.drawable.ic_vehicle_ride
                }
                else -> R.drawable.ic_vehicle_idle
            }
        }
    }

}
