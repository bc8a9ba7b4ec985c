/*
 * Drives the active-route screen: it loads one route, its stops with their actions and the live
 * ETA map, and turns them into a flat list of screen items. Database and preference reads run as
 * RxJava subscriptions registered with addSubscription. Their results are folded into the single
 * ActiveRouteUiState held in _uiState. flowActiveRoute splits that state into separate render
 * events, while navigation requests go out once each through the effect channel. Injection in init
 * must finish before any field is used, and loadRouteId must be called before route data, header
 * status or navigation can refer to the right route.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.f2prateek.rx.preferences3.Preference
import com.f2prateek.rx.preferences3.RxSharedPreferences

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.model.StopActionItem
import cz.ralranor.wdfleet3d.model.eta.Eta
import cz.ralranor.wdfleet3d.model.eta.EtaId
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll
import cz.ralranor.wdfleet3d.storage.db.model.embeded.isStopOrActionsUndone
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopDistanceDestination
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.storage.db.schemes.RoutesSchema
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.components.ActiveRoutePadding
import cz.ralranor.wdfleet3d.ui.fragments.model.ActiveRouteItems
import cz.ralranor.wdfleet3d.ui.fragments.model.ActiveRouteState
import cz.ralranor.wdfleet3d.ui.fragments.model.ActiveRouteStatus
import cz.ralranor.wdfleet3d.ui.fragments.model.PrecedingAction
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.Utils.ActivityDescription
import cz.ralranor.wdfleet3d.utils.live.SingleLiveEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Optional

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

class ActiveRouteViewModel(application: Application, private val state: SavedStateHandle) : RxViewModel(application) {

    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mPositionsDb: DatabasePositions

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mEtaRepository: EtaRepository

    @Inject
    lateinit var mWebService: WebService

    @Inject
    lateinit var routeMonitoringWatcher: RouteMonitoringWatcher

    /**
     * Stays 0 until loadRouteId runs, and isReorderingStopsUnlocked treats 0 as "no route".
     * Passing -1 to loadRouteId resolves it to the logged-in active route id.
     */
    var mIdRoute: Int = 0
        private set


    /**
     * One-shot event, fired when the route monitoring watcher reports that a route was started or
     * stopped.
     */
    private val _liveShowActiveRoute = SingleLiveEvent<Unit>()
    val liveShowActiveRoute: LiveData<Unit> = _liveShowActiveRoute


    /**
     * One-shot event, fired when the route monitoring watcher reports that a stop with actions was
     * done.
     */
    private val _liveShowNextStop = SingleLiveEvent<Unit>()
    val liveShowNextStop: LiveData<Unit> = _liveShowNextStop


    /**
     * Single source of truth for the screen. Every writer replaces it with a copy that changes one
     * field and keeps the others.
     */
    private val _uiState: MutableStateFlow<ActiveRouteUiState> = MutableStateFlow(ActiveRouteUiState())
    val uiState: StateFlow<ActiveRouteUiState> = _uiState.asStateFlow()

    /**
     * A rendezvous channel, so each send waits until a collector takes the value. Through
     * receiveAsFlow, each effect reaches only one collector and is not replayed.
     */
    private val _effect: Channel<Effect> = Channel()
    val effect = _effect.receiveAsFlow()

    /**
     * The UI state as the screen reads it: each changed part of it becomes one state to show.
     */
    val flowActiveRoute: Flow<ActiveRouteState> = merge(
        uiState.mapNotNull { it.activeRouteItems }.distinctUntilChanged().map { ActiveRouteState.Show(uiState.value.status, it) },
        uiState.mapNotNull { it.status }.distinctUntilChanged().map { ActiveRouteState.ShowHeader(it) },
        uiState.mapNotNull { it.desc }.distinctUntilChanged().map { ActiveRouteState.ShowActivityDescription(it) },
        uiState.map { it.isLoading }.distinctUntilChanged().map { ActiveRouteState.ShowProgress(it) },
    )


    /**
     * Built in init from the logged preferences. It is needed only to observe
     * "lastActivityTypeOrId" (default -1), whose changes refresh the activity description.
     */
    private lateinit var mRxLPref: RxSharedPreferences
    private lateinit var mRxPrefLastActivityTypeOrId: Preference<Int>

    /**
     * Injection has to run first, because the next lines read mLPref. The monitoring watcher is
     * subscribed here, so its events arrive even before loadRouteId is called.
     */
    init {
        FleetApp.getComponent(getApplication<Application>()).inject(this)
        this.mRxLPref = RxSharedPreferences.create(this.mLPref.get())
        this.mRxPrefLastActivityTypeOrId =
            mRxLPref.getInteger("lastActivityTypeOrId", -1)
        initRouteMonitoringWatcher()
    }

    /**
     * A null field means "not loaded yet". flowActiveRoute's mapNotNull skips it, so the screen
     * keeps whatever it last showed for that part.
     */
    data class ActiveRouteUiState(
        val isLoading: Boolean = false,
        val activeRouteItems: ActiveRouteItems? = null,
        val status: ActiveRouteStatus? = null,
        val desc: ActivityDescription? = null
    )

    sealed class Effect {
        data class ResolveNavigationTypeAndLaunch(val item: NavigationItem) : Effect()
    }

    /**
     * Sets the route id, then starts the data subscriptions and the header load. The -1 sentinel
     * is resolved before anything uses mIdRoute.
     */
    fun loadRouteId(id: Int) {
        this.mIdRoute = id

        if (this.mIdRoute == -1) {
            this.mIdRoute = this.mLPref.activeRouteId()
        }

        viewModelScope.launch {
            initializeData()
            updateHeaderButtons()
        }
    }

    /**
     * combineLatest emits nothing until route, stops and ETAs have each emitted once. After that
     * it rebuilds the whole item list whenever any of the three changes. distinctUntilChanged on
     * the two database streams drops repeated equal results.
     */
    private fun initializeData() {
        addSubscription(
            1, Observable.combineLatest(
                mMainDb.routeDao().getRouteObservable(mIdRoute).distinctUntilChanged(),
                mMainDb.stopDao().getStopsWithActionsObserver(mIdRoute).distinctUntilChanged(),
                mEtaRepository.etaObservable,
                Function3<Optional<Route>, List<StopAll>, Map<EtaId, Eta>, ActiveRouteItems> { route, stops, etaList ->
                    onActiveRouteLoadFinished(route, stops, etaList)
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { Timber.v("Query routes was disposed.") }
                .subscribe({
                    onActiveRouteShow(it)
                }, {
                    Timber.e(it, "Can't query routes.")
                    // After an error the stream has terminated and the list stays empty. It is
                    // only rebuilt if loadRouteId is called again.
                    onActiveRouteShow(ActiveRouteItems.empty())
                }
                ) { Timber.v( "Query routes was completed.") }
        )

        // The preference observable emits its current value on subscribe, so the description is
        // loaded once at start and again after each real change.
        addSubscription(
            6, mRxPrefLastActivityTypeOrId
                .asObservable()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { Timber.v( "Query LastActivityTypeOrId was disposed.") }
                .subscribe({
                    refreshActivityDescription()
                }, {
                    Timber.w(it, "Can't query routes.")
                    // A failure here also replaces the route list with an empty one, not just the
                    // description.
                    onActiveRouteShow(ActiveRouteItems.empty())
                }
                ) { Timber.v( "Query routes was completed.") }
        )

        LocationService.startOrReloadService(getApplication<Application>())
    }

    /**
     * Reads the route's accept row and builds the header status. Missing status values default to
     * 0, and a missing row gives ActiveRouteStatus.Empty.
     */
    fun updateHeaderButtons() {
        addSubscription(4, Utils.backgroundSingle {
            val routeAccept = mMainDb.routeDao().getRouteAccept(mIdRoute)
            if (routeAccept != null) {
                ActiveRouteStatus.Data(
                    status = routeAccept.mStatus ?: 0,
                    acceptStatus = routeAccept.mlAcceptStatus ?: 0,
                    dateEnd = routeAccept.mDateEnd,
                    afterRouteDateEndDay = RoutesSchema.isAfterRouteDateEndDay(routeAccept.mDateEnd),
                    hasUndoneStops = mMainDb.stopDao().hasUndoneStops(mIdRoute)
                )
            } else {
                ActiveRouteStatus.Empty
            }
        }.doOnDispose { Timber.v("Query activity description was disposed.") }
            .subscribe { status, error: Throwable? ->
                if (error != null) {
                    Timber.e(error)
                }
                showHeaderBinding(status)
            })
    }


    /**
     * Errors are only logged, so the previously shown description stays on screen.
     */
    fun refreshActivityDescription() {
        addSubscription(
            3, Single.fromCallable {
                getActivityDescription()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { Timber.v("Query activity description was disposed.") }
                .subscribe({
                    showActivityDescription(it)
                }, {
                    Timber.w(it, "Can't query activity description.")
                })
        )
    }

    /**
     * Builds a NavigationItem for the given stop and hands it to the screen as an effect. Visited
     * positions and waypoints are added only when stop reordering is locked. When reordering is
     * unlocked, navigation gets just the coordinates. A missing stop id becomes 0, and missing
     * coordinates become 0.0.
     */
    fun resolvePositionForNavigate(stop: Stop, source: NavigationItem.ESource) {
        addSubscription(2, Single.fromCallable {
            val idStop = stop.mIdStop

            val currentStop = isReorderingStopsUnlocked().not()
            val positions = if (currentStop && idStop != null) {
                mPositionsDb.positionDao().getPositionsWithVisited(idStop, mIdRoute)
            } else {
                emptyList()
            }

            // Fixed waypoints are only added when navigation via points is off
            val waypoints = if (currentStop
                && mPPref.navigationViaPoints() == 0
                && mPPref.addFixedWaypoints()
                && idStop != null) {
                mMainDb.stopWaypointDao().getStopWaypoints(mIdRoute.toLong(), idStop.toLong())
            } else {
                emptyList()
            }

            NavigationItem(
                mIdRoute.toLong(),
                (idStop ?: 0).toLong(),
                stop.mLatitude ?: 0.0,
                stop.mLongitude ?: 0.0,
                source,
                positions,
                waypoints = waypoints
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { Timber.v("Get Positions was disposed.") }
            .subscribe({
                resolveNavigationTypeAndLaunch(it)
            }, {
                Timber.e(it, "Cannot resolve positions for navigation.")
            })
        )
    }


    /**
     * Flattens the route into display rows in this order per undone stop: the stop, its ETA if one
     * exists, then its undone actions. A synthetic destination stop, its ETA and a padding row
     * close the list.
     */
    private fun onActiveRouteLoadFinished(
        routeOptional: Optional<Route>,
        stopAllList: List<StopAll>,
        etaMap: Map<EtaId, Eta>
    ): ActiveRouteItems {

        val resultList = arrayListOf<Any?>()
        var distanceEstimate: Long = 0
        stopAllList.forEach { stopAll ->
            var stop = stopAll.stop.copy(mlDone = if (!stopAll.isStopOrActionsUndone()) {
                1
            } else {
                0
            })
            if (stop.isDone()) {
                return@forEach
            }

            resultList.add(stop)

            stop.mlIdRoute?.let { idRoute ->
                stop.mIdStop?.let { idStop ->
                    etaMap[EtaId(idRoute.toInt(), idStop.toInt())]?.let { eta ->
                        resultList.add(eta)
                    }
                }
            }

            // isLastAction compares against the full action list, done actions included. The last
            // undone action is flagged only if it is also the last action overall.
            val endIndex = stopAll.mActionsList.size - 1
            stopAll.mActionsList.forEachIndexed { i, action ->
                stop =
                    stop.copy(mMStart = (stop.mMStart ?: 0L) - distanceEstimate)
                stop.mMStart?.let {
                    distanceEstimate += it
                }
                if (action.isUnDone()) {
                    resultList.add(
                        StopActionItem(
                            action = action,
                            isLastAction = i == endIndex
                        )
                    )
                }
            }
            // A stop without actions still gets one closing row, a synthetic action with a fixed
            // label that is always marked last.
            if (stopAll.mActionsList.isEmpty() && stop.isUndone()) {
                val finishAction = StopAction(stop.mIdStop ?: 0, "Vyřízení")
                resultList.add(
                    StopActionItem(
                        action = finishAction,
                        isLastAction = true
                    )
                )
            }
        }
        // The path is computed from every stop passed in, including the done ones left out of
        // resultList.
        val stopsParh = mMainDb.stopDao().getStopsPath(stopAllList)

        if (routeOptional.isPresent) {
            val route: Route = routeOptional.get()
            val routeName = route.mRouteName
            val toEw = route.mToEw
            val toEl = route.mToEl
            val toPlace = route.mToPlace
            val distance = route.mDistance
            val dateEnd = route.mDateEnd
            val idRoute = route.mIdRoute
            // The route's end point becomes a stop with id -1, which isPrecedingActions handles as
            // the destination. Its distance is what remains: a route distance of 400 and an
            // estimate of 250 give 150.
            val stopDest = Stop(
                mIdStop = -1,
                mlIdRoute = idRoute,
                mLatitude = toEw,
                mLongitude = toEl,
                mDateTo = dateEnd,
                mDestination = toPlace,
                mMStart = Math.round(distance?.toDouble() ?: 0.toDouble()) - distanceEstimate
            )
            resultList.add(stopDest)
            stopDest.mlIdRoute?.let { idRoute ->
                stopDest.mIdStop?.let { idStop ->
                    etaMap[EtaId(idRoute.toInt(), idStop.toInt())]?.let { eta ->
                        resultList.add(eta)
                    }
                }
            }
            resultList.add(ActiveRoutePadding())
            return ActiveRouteItems(resultList, distanceEstimate, routeName
                ?: "", stopsParh, getActivityDescription())
        }
        // With no route row, the list ends after the last stop: no destination, no padding, and an
        // empty route name.
        return ActiveRouteItems(resultList, distanceEstimate, "", stopsParh, getActivityDescription())
    }

    private fun getActivityDescription(): ActivityDescription {
        return Utils.getActivityDescription(getApplication<Application>(), mMainDb, mLPref, 1)
    }

    fun isPrecedingActions(stop: Stop): PrecedingAction {
        return this.isPrecedingActions(stop.mIdStop)
    }

    /**
     * Uses its own mIdRoute parameter, which shadows the property. The query runs directly on the
     * calling thread.
     */
    fun getDummyActionCursor(mIdRoute: Int): StopDistanceDestination? {
        return mMainDb.stopDao()
            .getStopDistanceDestination(mIdRoute)
    }

    /**
     * Finds the stop that has to be handled before idStop. The flag passed to PrecedingAction.from
     * is true only when that stop differs from idStop. It also queries the database on the calling
     * thread.
     */
    fun isPrecedingActions(idStop: Int?): PrecedingAction {
        val undoneStopAlls = mMainDb.stopDao().getUndoneStopAlls(mIdRoute)

        // With reordering unlocked, the stop in progress is the first undone stop that already has
        // a done action. If no such stop exists, the result is None.
        if (isReorderingStopsUnlocked()) {
            for (stopAll in undoneStopAlls) {
                val stop: Stop = stopAll.stop
                for (action in stopAll.mActionsList) {
                    if (action.isDone()) {
                        return PrecedingAction.from(
                            stop.mIdStop != null && idStop != null && stop.mIdStop != idStop,
                            stop
                        )
                    }
                }
            }
            return PrecedingAction.None
        }
        // For a real stop, or a null id, the blocking stop is the first undone one. Example:
        // undone stops 5 and 7 with idStop 7 give from(true, stop 5). A null idStop always gives a
        // false flag.
        if (idStop == null || idStop != -1) {
            if (undoneStopAlls.isEmpty()) {
                return PrecedingAction.None
            }
            val stop: Stop = undoneStopAlls[0].stop
            return PrecedingAction.from(
                stop.mIdStop != null && idStop != null && stop.mIdStop != idStop,
                stop
            )
        }

        // For the destination (-1), any remaining undone stop blocks it, and the first one is
        // returned.
        return PrecedingAction.from(undoneStopAlls.isNotEmpty(),
            if (undoneStopAlls.isNotEmpty()) {
                undoneStopAlls[0].stop
            } else {
                null
            })
    }

    /**
     * True only when a route is loaded and the logged preferences name this route as the one with
     * stop reordering unlocked.
     */
    fun isReorderingStopsUnlocked(): Boolean {
        return mIdRoute != 0 && this.mIdRoute == this.mLPref.reorderingStopsUnlockedRouteId()
    }

    /**
     * Converts watcher actions into the one-shot LiveData events. Started and stopped both trigger
     * the same route reload event, and other action types are ignored.
     */
    private fun initRouteMonitoringWatcher() {
        addSubscription(
            5, routeMonitoringWatcher.relayAction
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ action ->
                    if (action is RouteMonitoringWatcher.Action.StopWithActionWasDone) {
                        _liveShowNextStop.call()
                    }
                    else if (action is RouteMonitoringWatcher.Action.RouteWasStarted) {
                        _liveShowActiveRoute.call()
                    }
                    else if (action is RouteMonitoringWatcher.Action.RouteWasStopped) {
                        _liveShowActiveRoute.call()
                    }
                }, {
                    Timber.w(it, "Can't load route monitoring action.")
                })
        )
    }

    /**
     * Kept in SavedStateHandle so the flag survives recreation. When no value has been stored, it
     * defaults to true.
     */
    fun getShouldShowFirstNavigation(): Boolean {
        return state[KEY_SHOULD_SHOW_FIRST_NAVIGATION] ?: true
    }

    fun setShouldShowFirstNavigation(value: Boolean) {
        state[KEY_SHOULD_SHOW_FIRST_NAVIGATION] = value
    }

    /**
     * Resets the flag so the first-navigation prompt shows again the next time a route starts.
     */
    fun routeStop() {
        setShouldShowFirstNavigation(true)
    }

    /**
     * Replaces only the items and keeps status, description and loading untouched.
     * distinctUntilChanged in flowActiveRoute suppresses equal lists.
     */
    private fun onActiveRouteShow(items: ActiveRouteItems) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(activeRouteItems = items)
            }
        }
    }

    private fun showHeaderBinding(status: ActiveRouteStatus?) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(status = status)
            }
        }
    }

    private fun showActivityDescription(desc: ActivityDescription) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(desc = desc)
            }
        }
    }

    /**
     * Goes through setEffect, so the item is delivered once through the effect channel.
     */
    private fun resolveNavigationTypeAndLaunch(item: NavigationItem) {
        viewModelScope.launch {
            setEffect {
                Effect.ResolveNavigationTypeAndLaunch(item)
            }
        }
    }

    /**
     * The builder runs immediately. The send runs in its own coroutine because it suspends until
     * the screen collects it, and it is cancelled if the scope is cleared first.
     */
    private fun setEffect(builder: () -> Effect) {
        val effectValue = builder()
        viewModelScope.launch { _effect.send(effectValue) }
    }

    companion object {
        /**
         * Key under which the first-navigation flag is stored in SavedStateHandle.
         */
        private const val KEY_SHOULD_SHOW_FIRST_NAVIGATION = "KEY_SHOULD_SHOW_FIRST_NAVIGATION"
    }
}
