/*
 * Route monitoring for the fleet service: it runs a manual or an automatic monitoring machine,
 * chosen by a stored preference, and feeds it location-based speed data. Each accepted location
 * goes through setCurrentLocation, then computeSpeed, which computes an immediate speed and two
 * rolling averages (a 60 s start window and a 900 s stop window) and then calls the machine's
 * processRouteMonitoring. The machines receive this object and the shared RouteRepository, so the
 * current location, the averages and the pending-average flags are state they share. onCreate must
 * run before the other calls, because it sets up the lateinit preferences, the scope and the
 * machine. clear disposes all of these, and onCreate must run again before the object is reused.
 */
package cz.ralranor.wdfleet3d.services.monitoring

import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log

import com.f2prateek.rx.preferences3.Preference
import com.f2prateek.rx.preferences3.RxSharedPreferences

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.speed.Speed
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.services.monitoring.dialog.Dialog
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.AutomaticMachine
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.services.monitoring.machine.manual.ManualMachine
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DbUtils
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.RxUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils

import hu.akarnokd.rxjava3.math.MathObservable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.time.ZonedDateTime

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import ru.velvorix.kstatemachine.Event

class RouteMonitoring(
    internal val context: Context,
    private val logger: ILogger,
    internal val ls: ILocationService
) {

    companion object

    /**
     * The active machine, replaced whenever the monitoring type needs a different machine class.
     * Any call that delegates to it before onCreate throws, because the field is lateinit.
     */
    private lateinit var monitoring: IMachine

    @Inject
    internal lateinit var mainDb: DatabaseMain

    @Inject
    internal lateinit var notificationHelper: NotificationHelper

    @Inject
    internal lateinit var lPref: LoggedPref

    @Inject
    internal lateinit var pPref: PersistentPref

    internal lateinit var mRxLPref: RxSharedPreferences

    internal lateinit var mRxPPref: RxSharedPreferences

    @Inject
    internal lateinit var routeMonitoringWatcher: RouteMonitoringWatcher

    private lateinit var mRxPrefMonitoringType: Preference<Int>
    private lateinit var mRxPrefSpeedMonitoringEnabled: Preference<Boolean>

    /**
     * Set by a mock location with altitude 231, so the next location becomes a fresh baseline
     * instead of being measured against the old one.
     */
    private var mStartMockRoute = false

    private var mCurrentLocation: Location? = null
    private var mLastLocation: Location? = null
    private var mCurrentLocationTime = 0L
    /**
     * Time of the previous accepted location, used with mCurrentLocationTime as the time step in
     * mock-mode speed.
     */
    private var mLastLocationTime = 0L

    private var mComputeInnerRouteStopsDistancesSubscription: Disposable? = null
    private var mComputeAverageStartFromSubscription: Disposable? = null
    private var mComputeAverageStopFromSubscription: Disposable? = null
    private var mComputeAverageStartLogFromSubscription: Disposable? = null
    private var mComputeAverageStopLogFromSubscription: Disposable? = null
    private var mDeleteHalfOfPairsSubscription: Disposable? = null
    private var mMonitoringTypeSubscription: Disposable? = null
    private var mSpeedMonitoringEnabledSubscription: Disposable? = null

    /**
     * Created in onCreate and set to null in clear, so it is null before onCreate and after clear.
     */
    internal var mCompositeDisposable: CompositeDisposable? = null
        private set
    internal var mMonitoringScope: CoroutineScope? = null
        private set

    private val routeRepository: RouteRepository

    /**
     * Threshold compared against stop distances in computeInnerRouteStopsDistances. It is read
     * once in onCreate, so later preference changes take effect only after the next onCreate.
     */
    internal var mDistanceToNearStopValue = 0
        private set

    /**
     * Id of the stop last announced by notification. -1 means none, which lets the same stop be
     * announced again after the vehicle has left its radius.
     */
    private var mNotifiedStopId = -1

    /**
     * Speeds are in km/h. -1 means not yet computed, or discarded for the current location.
     */
    internal var mImmediateSpeed = -1f
        private set
    internal var mLastAverageStopSpeed = -1f
        private set
    internal var mLastAverageStartSpeed = -1f
        private set
    private var mAverageStopTimeSpeedPairs: ArrayList<TimeSpeedPair> = ArrayList()
    private var mAverageStartTimeSpeedPairs: ArrayList<TimeSpeedPair> = ArrayList()

    /**
     * Set to true whenever a new window average is stored. This class never sets them back to
     * false.
     */
    internal var mPendingAverageStartSpeed = false
    internal var mPendingAverageStopSpeed = false

    /**
     * Injection must run before RouteRepository is built, because the repository takes the
     * injected mainDb and lPref.
     */
    init {
        FleetApp.getComponent(context).inject(this)
        routeRepository = RouteRepository(context, mainDb, lPref, logger, this)
    }

    fun onCreate() {
        mDistanceToNearStopValue = pPref.nearDistance()

        mRxPPref = RxSharedPreferences.create(pPref.get())
        mRxPrefMonitoringType = mRxPPref.getInteger("routeMonitoringType", 0)
        mRxPrefSpeedMonitoringEnabled = mRxPPref.getBoolean("speedMonitoringEnabled", true)
        mRxLPref = RxSharedPreferences.create(lPref.get())

        mCompositeDisposable = CompositeDisposable()
        mMonitoringScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        // The machine's route watcher loads the active route's stops at once, so the route id is
        // known before the machine is built (LocationService.reloadMode sets it only afterwards).
        idRoute = lPref.activeRouteId()
        initMonitoring(pPref.routeMonitoringType())
        routeMonitoringWatcher.relayMonitoringType.accept(pPref.routeMonitoringType())
        // RxSharedPreferences emits the stored value on subscribe, so the first emission matches
        // the machine built just above and causes no rebuild. Types 1 and 2 share
        // AutomaticMachine, so switching between them keeps the machine, while an unknown type
        // always rebuilds a ManualMachine.
        mMonitoringTypeSubscription = mRxPrefMonitoringType.asObservable()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v ->
                routeMonitoringWatcher.relayMonitoringType.accept(v)
                val restartNeeded = when (v) {
                    0 -> monitoring !is ManualMachine
                    1, 2 -> monitoring !is AutomaticMachine
                    else -> true
                }
                if (restartNeeded) {
                    // The old machine is cleared before its replacement is built, so two machines
                    // never stay active together.
                    monitoring.clear()
                    initMonitoring(v)
                }
            }, onCreateErrorHandler)

        // The speed windows start empty on each onCreate, so averages begin only after fresh
        // locations arrive.
        resetSpeedAveraging()
        initSpeedMonitoringEnabled()

        routeRepository.init()
    }

    private val onCreateErrorHandler: Consumer<Throwable>
        get() = Consumer { throwable ->
            Log.e("RouteMonitoring", "Error observing monitoring type", throwable)
        }

    private fun initMonitoring(routeMonitoringType: Int) {
        monitoring = when (routeMonitoringType) {
            0 -> ManualMachine(context, logger, this, routeRepository, ls)
            1, 2 -> AutomaticMachine(context, logger, this, routeRepository, ls)
            else -> ManualMachine(context, logger, this, routeRepository, ls)
        }
        monitoring.init()
    }

    /**
     * Publishes the current value at once, then follows changes. The earlier subscription is
     * disposed first, so repeated calls keep only one subscription.
     */
    private fun initSpeedMonitoringEnabled() {
        routeMonitoringWatcher.relayMonitoringRunning.accept(pPref.speedMonitoringEnabled())
        clearSpeedMonitoringEnabledSubscription()
        mSpeedMonitoringEnabledSubscription = mRxPrefSpeedMonitoringEnabled.asObservable()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v ->
                routeMonitoringWatcher.relayMonitoringRunning.accept(v)
            }, initSpeedMonitoringEnabledErrorHandler)
    }

    /**
     * Replaces both lists instead of clearing them, so the next location starts a new window for
     * both averages.
     */
    fun resetSpeedAveraging() {
        mAverageStopTimeSpeedPairs = ArrayList()
        mAverageStartTimeSpeedPairs = ArrayList()
    }

    var idRoute: Int
        get() = routeRepository.idRoute
        set(id) {
            routeRepository.idRoute = id
        }

    fun loadRouteName(consumerRouteName: Consumer<String>) {
        routeRepository.loadRouteName(consumerRouteName)
    }

    fun initStopsRepo() {
        routeRepository.initStops()
    }

    fun initStops() {
        monitoring.initStops()
    }

    /**
     * Loads the stops, then logs the distance from the current location to the last done stop and
     * to the first undone stop.
     */
    internal fun loadActiveRouteWithStops() {
        routeRepository.loadActiveRouteStops()

        log("stops: distance from last done stop %s is %d m"
            , routeRepository.lastDoneStopText
            , LocationUtils.getDistanceForStop(routeRepository.mLastDoneStop?.stop, mCurrentLocation))
        log("stops: distance from first undone stop %s is %d m"
            , routeRepository.firstUndoneStopText
            , LocationUtils.getDistanceForStop(routeRepository.mFirstUndoneStop?.stop, mCurrentLocation))
    }

    fun processActiveRouteStops() {
        monitoring.processActiveRouteStops()
    }

    /**
     * Releases the reactive and coroutine resources first, then the repository and each
     * subscription, and finally the machine.
     */
    fun clear() {
        mCompositeDisposable?.clear()
        mCompositeDisposable = null

        mMonitoringScope?.cancel()
        mMonitoringScope = null

        routeRepository.clear()

        RxUtils.dispose(mComputeAverageStartFromSubscription)
        mComputeAverageStartFromSubscription = null

        RxUtils.dispose(mComputeAverageStopFromSubscription)
        mComputeAverageStopFromSubscription = null

        RxUtils.dispose(mComputeAverageStartLogFromSubscription)
        mComputeAverageStartLogFromSubscription = null

        RxUtils.dispose(mComputeAverageStopLogFromSubscription)
        mComputeAverageStopLogFromSubscription = null

        RxUtils.dispose(mDeleteHalfOfPairsSubscription)
        mDeleteHalfOfPairsSubscription = null

        RxUtils.dispose(mMonitoringTypeSubscription)
        mMonitoringTypeSubscription = null

        RxUtils.dispose(mComputeInnerRouteStopsDistancesSubscription)
        mComputeInnerRouteStopsDistancesSubscription = null

        clearSpeedMonitoringEnabledSubscription()

        monitoring.clear()
    }

    private fun clearSpeedMonitoringEnabledSubscription() {
        RxUtils.dispose(mSpeedMonitoringEnabledSubscription)
        mSpeedMonitoringEnabledSubscription = null
    }

    /**
     * Decides whether the current location produces a speed sample. Example in mock mode: altitude
     * 230 gives a sample, altitude 231 marks a new baseline and altitude 232 sends a reset
     * command; any other altitude updates the location, sets the immediate speed to -1 and keeps
     * the old baseline.
     */
    private fun computeSpeed() {
        var addPair = true
        if (pPref.mockLocationsMode()) {
            // Mock locations are marked by altitude: 230 is used for speed computation,
            // 231 resets the last position and 232 resets speed averaging
            val altitude = mCurrentLocation!!.altitude
            val isRoutePosition = altitude == 230.0
            if (altitude == 231.0) {
                log("location: got reset last position special location, discarding location")
                mStartMockRoute = true
                return
            }
            if (altitude == 232.0) {
                log("location: got reset speed averaging special location, discarding location")
                LocationService.sendResetSpeedAveragingCommand(context)
                return
            }
            addPair = isRoutePosition
        }
        // The first location, or the first one after a reset marker, only becomes the baseline,
        // because a speed needs two points.
        if (mLastLocation == null || mStartMockRoute) {
            mStartMockRoute = false
            mLastLocation = mCurrentLocation
            mLastLocationTime = mCurrentLocationTime
            addPair = false
        }
        if (addPair) {
            computeImmediateSpeed()
            computeAverageSpeed()
            mLastLocation = mCurrentLocation
            mLastLocationTime = mCurrentLocationTime
        } else {
            // No relay value is sent here, so the watcher keeps showing the last published
            // immediate speed.
            mImmediateSpeed = -1f
        }
    }

    /**
     * In mock mode the speed comes from distance over time: 500 m in 30 000 ms gives 500 / 1000 /
     * 0.00833 h = 60 km/h. A distance of -1 or a zero time step gives -1 instead of a division by
     * zero. Real locations use the reported m/s times 3.6, so 10 m/s gives 36 km/h.
     */
    private fun computeImmediateSpeed() {
        if (pPref.mockLocationsMode()) {
            val distance = LocationUtils.getDistance(mLastLocation, mCurrentLocation)
            log("averaging: distance diff=$distance")
            val hours = (mCurrentLocationTime - mLastLocationTime).toFloat() / (60 * 60 * 1000)
            log("averaging: time diff=" + (mCurrentLocationTime - mLastLocationTime).toFloat() / 1000.0)
            mImmediateSpeed = if (distance == -1 || hours == 0f) -1f else distance / 1000f / hours
        } else {
            mImmediateSpeed = mCurrentLocation!!.speed * 3.6f
        }
        log("averaging: current time=$mCurrentLocationTime, ${TimeUtils.ofMillis(mCurrentLocationTime, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_TIME_FORMATTER)}")
        log("averaging: current speed=%.1f km/h", mImmediateSpeed)
        routeMonitoringWatcher.relaySpeedImmediate.accept(Speed.speedForNow(mImmediateSpeed))

    }

    /**
     * Both windows share one timestamped pair. The machine runs right after, but averages are
     * delivered through the main-thread scheduler, so flags they set may only be seen on a later
     * location.
     */
    private fun computeAverageSpeed() {
        val currentDateTime = TimeUtils.ofMillis(mCurrentLocationTime, TimeUtils.tzprg())
        val pair = TimeSpeedPair(currentDateTime, mImmediateSpeed)
        computeStopAverageSpeed(currentDateTime, pair)
        computeStartAverageSpeed(pair)
        monitoring.processRouteMonitoring()
    }

    /**
     * Writes every pair of the chosen window as one multi-line log entry, formatted through a
     * string resource.
     */
    private fun logComputedAverage(start: Boolean) {
        val pairs: List<TimeSpeedPair> = if (start) mAverageStartTimeSpeedPairs else mAverageStopTimeSpeedPairs
        val startEnd = if (start) "start" else "stop"
        val builder = StringBuilder()
        for (i in pairs.indices) {
            val pair = pairs[i]
            builder.append(java.lang.String.format(context.getString(R.string.log_average_speed), startEnd, pair.mDateTime.format(TimeUtils.READABLE_DATE_TIME_FORMATTER), pair.mSpeed))
            if (i < pairs.size - 1) {
                builder.append("\n")
            }
        }
        log("averaging %s: speeds count=%d:", startEnd, pairs.size)
        log(builder.toString())
    }

    /**
     * The start window is tumbling. Pairs at 0, 20, 40 and 61 s give a span of 61 s, which is more
     * than 60, so their mean is stored and published and the list is cleared. At exactly 60 s
     * nothing happens yet. A new average is not started while the previous one is still
     * unfinished.
     */
    private fun computeStartAverageSpeed(pair: TimeSpeedPair) {
        mAverageStartTimeSpeedPairs.add(pair)
        val first = mAverageStartTimeSpeedPairs[0]
        val last = mAverageStartTimeSpeedPairs[mAverageStartTimeSpeedPairs.size - 1]
        val secondsFrom = TimeUtils.numSecondsFrom(first.mDateTime, last.mDateTime)
        val remaining = 60 - secondsFrom
        log("averaging start: remaining=%d s", if (remaining < 0) 0L else remaining)
        // In debug mode a running average of the partial window is logged and published to the log
        // relay, at most one computation at a time.
        if (pPref.debugMode() && RxUtils.isFinished(mComputeAverageStartLogFromSubscription)) {
            mComputeAverageStartLogFromSubscription = computeAverageFrom(mAverageStartTimeSpeedPairs, Consumer { average -> log("averaging start: average=%.1f km/h", average) }, Consumer { average: Float? ->
                if (average != null) {
                    routeMonitoringWatcher.relaySpeedAverageLog.accept(Speed.speedForNow(average))
                }
                mComputeAverageStartLogFromSubscription = null
            })
        }
        if (secondsFrom <= 60 || !RxUtils.isFinished(mComputeAverageStartFromSubscription)) {
            return
        }
        // The list is known to be non-empty here, so the -1 fallback of computeAverageFrom cannot
        // reach the non-null assertion.
        mComputeAverageStartFromSubscription = computeAverageFrom(mAverageStartTimeSpeedPairs, Consumer { logComputedAverage(true) }, Consumer { average: Float? ->
            mLastAverageStartSpeed = average!!
            mPendingAverageStartSpeed = true
            mAverageStartTimeSpeedPairs.clear()
            mComputeAverageStartFromSubscription = null
            routeMonitoringWatcher.relaySpeedAverage.accept(Speed.speedForNow(mLastAverageStartSpeed))
        })
    }

    /**
     * Arithmetic mean of the speeds. An empty list gives -1. The optional log consumer runs on the
     * main thread before the main consumer, and errors are only logged.
     */
    private fun computeAverageFrom(pairs: List<TimeSpeedPair>, consumerLog: Consumer<Float>?, consumer: Consumer<Float>): Disposable {
        val observable: Observable<Float> = if (!pairs.isEmpty()) {
            MathObservable.averageFloat(
                Observable.fromIterable(pairs)
                    .map { pair -> pair.mSpeed }
            )
        } else {
            Observable.just(-1f)
        }
        // The trampoline scheduler iterates the list on the subscribing thread at subscribe time,
        // so the current contents are read before any later change.
        var observableWithMainThread = observable.subscribeOn(Schedulers.trampoline())
        if (consumerLog != null) {
            observableWithMainThread = observableWithMainThread.observeOn(AndroidSchedulers.mainThread()).doOnNext(consumerLog)
        }
        return observableWithMainThread.observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, computeAverageFromErrorHandler)
    }

    private val deleteHalfOfPairsErrorHandler: Consumer<in Throwable>
        get() = Consumer { throwable ->
            Log.e("RouteMonitoring", "Error deleting older speed pairs", throwable)
        }

    private val computeAverageFromErrorHandler: Consumer<Throwable>
        get() = Consumer { throwable ->
            Log.e("RouteMonitoring", "Error computing average speed", throwable)
        }

    /**
     * The stop window is sliding. Once its span exceeds 900 s, the mean is stored and only the
     * older half is removed. Example: pairs spanning 0 to 905 s with the current pair at 905 s
     * remove every pair before 455 s, so the next average comes about 450 s later. This average is
     * not published to a relay.
     */
    private fun computeStopAverageSpeed(currentDateTime: ZonedDateTime, pair: TimeSpeedPair) {
        mAverageStopTimeSpeedPairs.add(pair)
        val first = mAverageStopTimeSpeedPairs[0]
        val last = mAverageStopTimeSpeedPairs[mAverageStopTimeSpeedPairs.size - 1]
        val secondsFrom = TimeUtils.numSecondsFrom(first.mDateTime, last.mDateTime)
        val remaining = 900 - secondsFrom
        log("averaging stop: remaining=%d s", if (remaining < 0) 0L else remaining)
        if (pPref.debugMode() && RxUtils.isFinished(mComputeAverageStopLogFromSubscription)) {
            mComputeAverageStopLogFromSubscription = computeAverageFrom(mAverageStopTimeSpeedPairs, Consumer { average -> log("averaging stop: current average speed=%.1f km/h", average) }, Consumer { })
        }
        if (secondsFrom <= 900 || !RxUtils.isFinished(mComputeAverageStopFromSubscription)) {
            return
        }
        mComputeAverageStopFromSubscription = computeAverageFrom(mAverageStopTimeSpeedPairs, Consumer { logComputedAverage(false) }, Consumer { average: Float? ->
            mLastAverageStopSpeed = average!!
            mPendingAverageStopSpeed = true
            deleteHalfOfPairs(currentDateTime)
        })
    }

    /**
     * Removes pairs older than the current time minus 450 s. It is skipped while a previous
     * deletion is still unfinished.
     */
    private fun deleteHalfOfPairs(currentDateTime: ZonedDateTime) {
        val compareTime = currentDateTime.minusSeconds(450L)
        if (RxUtils.isFinished(mDeleteHalfOfPairsSubscription)) {
            mDeleteHalfOfPairsSubscription = Observable.fromIterable(mAverageStopTimeSpeedPairs)
                .subscribeOn(Schedulers.trampoline())
                .filter { pair -> pair.mDateTime.isBefore(compareTime) }
                .toList()
                .subscribe(object : Consumer<List<TimeSpeedPair>> {
                    @Throws(Throwable::class)
                    override fun accept(list: List<TimeSpeedPair>) {
                        mAverageStopTimeSpeedPairs.removeAll(list)
                    }
                }, deleteHalfOfPairsErrorHandler)
        }
    }

    private val initSpeedMonitoringEnabledErrorHandler: Consumer<in Throwable>
        get() = Consumer { throwable ->
            Log.e("RouteMonitoring", "Error observing speed monitoring state", throwable)
        }

    fun log(message: String) {
        logger.log(message)
    }

    fun log(message: String, vararg args: Any?) {
        logger.log(message, *args)
    }

    /**
     * Announces the first undone stop once, when it is the first stop of the inner route found
     * within the near distance. Any other near stop leaves the state unchanged, and no near stop
     * resets it.
     */
    internal fun processNearStopNotification() {
        computeInnerRouteStopsDistances { value ->
            val stopId = value as Int?
            if (stopId == null || stopId == -1) {
                mNotifiedStopId = -1
            } else if (stopId != mNotifiedStopId && stopId == routeRepository.mFirstUndoneStop?.stop?.mIdStop) {
                mNotifiedStopId = stopId
                notificationHelper.showLocationNotification(routeRepository.mFirstUndoneStop?.stop)
            }
        }
    }

    /**
     * Stops without an id get no stored distance.
     */
    private fun updateDistanceInDb(stop: Stop, d: Int) {
        val idStop = stop.mIdStop
        if (idStop != null) {
            mainDb.stopDao().updateDistance(idStop.toInt(), d)
        }
    }

    /**
     * Only the latest run is kept, because the previous one is disposed first. All distances are
     * written in one transaction. Example with a threshold of 200 and distances 350, 150 and 90:
     * every distance is stored and the second stop's id is returned. A near stop with a null id
     * yields 0.
     */
    private fun computeInnerRouteStopsDistances(action: DbUtils.Action) {
        RxUtils.dispose(mComputeInnerRouteStopsDistancesSubscription)
        mComputeInnerRouteStopsDistancesSubscription = Utils.executeInBackground {
            val stopId = mainDb.runInTransaction<Int> {
                var near = -1
                for (temp in routeRepository.mInnerRouteStops!!) {
                    val stop = temp.stop
                    val distance = LocationUtils.getDistanceForStop(stop, mCurrentLocation)
                    if (near == -1 && distance < mDistanceToNearStopValue) {
                        near = stop.mIdStop ?: 0
                    }
                    updateDistanceInDb(stop, distance)
                }
                near
            }
            action.run(stopId!!)
        }
    }

    val currentLocation: Location? get() = mCurrentLocation

    /**
     * The time is stored before the accuracy check, so a rejected location still moves
     * mCurrentLocationTime. A fix with accuracy 45 m is ignored for position and speed, because
     * more than 30 m is rejected.
     */
    fun setCurrentLocation(location: Location) {
        mCurrentLocationTime = location.time
        if (location.accuracy > 30f) {
            return
        }
        mCurrentLocation = location
        computeSpeed()
    }

    internal fun fireActionForWatcher(action: RouteMonitoringWatcher.Action) {
        routeMonitoringWatcher.relayAction.accept(action)
    }

    fun processRouteEvent(event: Event) {
        monitoring.processRouteEvent(event)
    }

    fun getAetrItem(beaconDist: Int, negDist: Boolean): AetrItem? {
        return routeRepository.getAetrItem(beaconDist, negDist)
    }

    /**
     * Reads the stored flag directly, so toggling reflects preference changes made elsewhere.
     */
    private val isRunning: Boolean
        get() = pPref.speedMonitoringEnabled()

    /**
     * Only writes the preference. The watcher learns of the change through the subscription set up
     * in initSpeedMonitoringEnabled.
     */
    fun start() {
        pPref.speedMonitoringEnabled(true)
    }

    fun stop() {
        pPref.speedMonitoringEnabled(false)
    }

    fun toggleStartStop() {
        if (isRunning) {
            stop()
        } else {
            start()
        }
    }

    /**
     * The dialog type is chosen from the intent, and its result is applied to this monitoring
     * object.
     */
    fun onDialogResult(intent: Intent) {
        Dialog.Factory.create(intent).onResult(intent, this)
    }

    /**
     * These route commands pass straight to the active machine, so their effect depends on whether
     * it is manual or automatic.
     */
    fun crossingRouteStart(hasCoordinates: Boolean, stamp: Timestamp?) {
        monitoring.crossingRouteStart(hasCoordinates, stamp)
    }

    fun routeStart(route: Route, hasCoordinates: Boolean, stamp: Timestamp?) {
        monitoring.routeStart(route, hasCoordinates, stamp)
    }

    fun crossingRouteStop(stamp: Timestamp?) {
        monitoring.crossingRouteStop(stamp)
    }

    fun routeStop(checkType: Int, stamp: Timestamp?) {
        monitoring.routeStop(checkType, stamp)
    }

    fun changeAetr(aetrText: String?, aetrItem: AetrItem, indexSpeedLimit: Int, stamp: Timestamp?) {
        monitoring.changeAetr(aetrText, aetrItem, indexSpeedLimit, stamp)
    }

    /**
     * Contract the manual and automatic machines fulfil here: init right after construction, clear
     * before replacement or shutdown, and processRouteMonitoring after each speed sample.
     */
    interface IMachine : IRouteProvider {
        fun clear()
        fun init()
        fun initStops()
        fun processActiveRouteStops()
        fun processRouteMonitoring()
        fun processRouteEvent(event: Event)
    }

}
