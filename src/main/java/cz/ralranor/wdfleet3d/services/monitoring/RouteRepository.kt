/*
 * Holds the active route's stops and the AETR message items in memory for the UI, loading them
 * from the database on the io scheduler and storing the results on the main thread. initStops or
 * loadStopsInSingle zip the inner stops of idRoute with a virtual start and finish built from the
 * Route row. saveStops then assembles mAllRouteStops and derives the last done, first undone and
 * second undone stops, and it notifies the first-undone listener. idRoute must be set before any
 * load because every query reads it. init fills the AETR lookup tables, the auto-start finders run
 * one query at a time, and clear disposes every subscription and marks the stops as uninitialized.
 */
package cz.ralranor.wdfleet3d.services.monitoring

import android.content.Context

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.collection.SparseArrayCompat

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetrResultType
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteAll
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll
import cz.ralranor.wdfleet3d.storage.db.model.embeded.isStopOrActionsUndone
import cz.ralranor.wdfleet3d.storage.db.model.embeded.toStopAll
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.RxUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.Value
import cz.ralranor.wdfleet3d.utils.asValue

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import timber.log.Timber

class RouteRepository(private val context: Context, private val mainDb: DatabaseMain, private val lPref: LoggedPref, private val logger: ILogger, private val routeMonitoring: RouteMonitoring) {

    /**
     * Virtual start stop set by saveStops; it is null when no Route row exists for idRoute, and
     * then mAllRouteStops has no start entry.
     */
    private var mStart: Stop? = null
    /**
     * Virtual finish stop; it is the fallback for the first and second undone stop when no inner
     * stop is undone.
     */
    var mFinish: Stop? = null
        private set

    /**
     * The inner stop just before the first undone one, or the virtual start when the first undone
     * index is 0.
     */
    var mLastDoneStop: StopAll? = null
        private set

    var mFirstUndoneStop: StopAll? = null
        private set

    var mSecondUndoneStop: StopAll? = null
        private set

    var mRoute: Route? = null // active route
        private set
    /**
     * Read by every stop and route-name query; changing it reloads nothing until initStops or
     * loadStopsInSingle runs again.
     */
    var idRoute = 0 // route id

    /**
     * Ordered as start, inner stops, finish; start and finish are left out when they are null.
     */
    var mAllRouteStops: List<StopAll> = emptyList() // with start, end stop
        private set

    var mInnerRouteStops: List<StopAll> = emptyList()
        private set
    /**
     * Set only from a findRouteIdForAutoStart result; an error or clearFindRouteIdForAutoStart
     * resets it to null.
     */
    private var mRouteIdForAutoStart: Int? = null

    val firstUndoneStopText: String
        get() = mFirstUndoneStop?.stop?.mDestination ?: "–"

    private fun getSecondUndoneStopText(): String {
        return mSecondUndoneStop?.stop?.mDestination ?: "–"
    }

    val lastDoneStopText: String
        get() = mLastDoneStop?.stop?.mDestination ?: "–"

    /**
     * Both maps are filled by init; if two items share a key, the later one appended replaces the
     * earlier.
     */
    private val mAetrItemsByType = SparseArrayCompat<AetrItem>()
    private val mAetrItemsByCode = SparseArrayCompat<AetrItem>()

    // region <Subscribe>

    private var mStopsInitialized: Boolean = false

    private var mObtainActiveRouteStopsSubscribtion: Disposable? = null
    private var mRouteNameSubscription: Disposable? = null
    private var mObtainAetrsSubscribtion: Disposable? = null
    private var mFindRouteForAutoStartSubscribtion: Disposable? = null
    private var mFindRouteIdForAutoStartSubscribtion: Disposable? = null

    // endregion <Subscribe>

    fun init() {
        // Disposes any earlier query so repeated init calls never leave two observers rebuilding
        // the same maps.
        RxUtils.dispose(mObtainAetrsSubscribtion)
        mObtainAetrsSubscribtion = mainDb.mobileMessageDao()
            .getAetrItemsO(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { aetrItems ->
                    // initialize SparseArray
                    mAetrItemsByCode.clear()
                    // Both maps are emptied before each emission is applied, so rows missing from
                    // the new list do not survive.
                    mAetrItemsByType.clear()
                    for (aetrItem in aetrItems) {
                        mAetrItemsByCode.append(aetrItem.code, aetrItem)
                        mAetrItemsByType.append(aetrItem.type, aetrItem)
                    }
                },
                Consumer { throwable -> Timber.w(throwable, "Can't query mobile messages") },
                Action { Timber.v("Query mobile messages was completed.") }
            )
    }

    fun clear() {
        RxUtils.dispose(mObtainAetrsSubscribtion)
        mObtainAetrsSubscribtion = null
        // The listener is dropped as well, so a later saveStops notifies no one until
        // setListenerFirstUndoneStop is called again.
        mListenerFirstUndoneStop = null

        RxUtils.dispose(mObtainActiveRouteStopsSubscribtion)
        mObtainActiveRouteStopsSubscribtion = null
        RxUtils.dispose(mRouteNameSubscription)
        mRouteNameSubscription = null
        clearFindRouteForAutoStart()
        clearFindRouteIdForAutoStart()
        // Forces the next loadActiveRouteStops call to run initStops again.
        mStopsInitialized = false
    }

    /**
     * Loads the route name in background and passes it to the consumer.
     */
    fun loadRouteName(consumerRouteName: Consumer<String>) {
        // The routeName getter runs on the io thread, and the consumer receives the name on the
        // main thread.
        mRouteNameSubscription = Single.fromCallable({ routeName })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumerRouteName, Consumer { throwable -> Timber.e(throwable, "Cannot saveStops") })
    }

    private val routeName: String
        @WorkerThread
        get() {
            // A null name from the database, such as for a missing route, falls back to this
            // resource string.
            val unknownRouteName = context.getString(R.string.unknown_name)
            val name = mainDb.routeDao().getRouteName(idRoute)
            return name ?: unknownRouteName
        }

    /**
     * Initializes route stops if they are not initialized yet.
     */
    fun loadActiveRouteStops() {
        // mStopsInitialized turns true only at the end of saveStops, so calls made before a load
        // finishes still start a new load.
        if (!mStopsInitialized) {
            logger.log("averaging: initializing last done stop and first undone stop")
            initStops()
        }
    }

    /*region stops*/

    fun initStops() {
        // routeMonitoring.initStops runs synchronously on the calling thread, before any query
        // starts.
        initStopsPrepare()
        // Disposing the in-flight load stops an older result from overwriting a newer one.
        RxUtils.dispose(mObtainActiveRouteStopsSubscribtion)
        mObtainActiveRouteStopsSubscribtion = loadStops()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { partialData -> saveStops(partialData) },
                Consumer { throwable -> Timber.e(throwable, "Cannot saveStops") }
            )
    }

    /**
     * Load data without any subscription.
     * The returned flag is always true.
     */
    fun loadStopsInSingle(): Single<Boolean> {
        // The caller owns the subscription here. saveStops runs inside map on the main thread, and
        // errors go to the caller instead of being logged.
        return loadStops()
            .observeOn(AndroidSchedulers.mainThread())
            .map { partialData ->
                saveStops(partialData)
                true
            }
    }

    private fun initStopsPrepare() {
        logger.log("stops: preparing active route stops")
        routeMonitoring.initStops()
    }

    private fun loadStops(): Single<Pair<List<StopAll>, Triple<Stop?, Stop?, Route?>>> {
        // zip emits only when both queries succeed; if either fails, the whole Single errors and
        // saveStops never runs.
        return Single
            .zip(
                obtainActiveRouteStops(), setStartAndFinish(),
                BiFunction<List<StopAll>, Triple<Stop?, Stop?, Route?>, Pair<List<StopAll>, Triple<Stop?, Stop?, Route?>>> { first, second -> Pair(first, second) }
            )
            .subscribeOn(Schedulers.io())
    }

    @UiThread
    private fun saveStops(partialData: Pair<List<StopAll>, Triple<Stop?, Stop?, Route?>>) {
        // start of route, inner route stops, finish of route
        setInnerRouteStops(partialData.first)
        setStartFinnishStops(partialData.second)
        val routeStops = ArrayList<StopAll>()
        if (mStart != null) {
            routeStops.add(mStart!!.toStopAll())
        }
        routeStops.addAll(mInnerRouteStops)
        if (mFinish != null) {
            routeStops.add(mFinish!!.toStopAll())
        }
        mAllRouteStops = routeStops
        logger.log("stops: there is %d stops", mAllRouteStops.size)
        // Example: for inner stops [done, undone, undone, done] the result is (1, 2), so last done
        // is inner[0], first undone is inner[1] and second undone is inner[2]. With three done
        // stops the result is (3, 3), giving last done inner[2] and the finish for both undone
        // stops. With an empty list the result is (0, 0), giving the start and the finish.
        val data = findFirstUndoneStopPosition()
        setLastDoneStop(data.first)
        setFirstUndoneStop(data.first)
        setSecondUndoneStop(data.second)
        // Set only after the listener has run, so the listener sees mStopsInitialized still false
        // on the first load.
        mStopsInitialized = true
    }

    private fun setStartFinnishStops(start: Triple<Stop?, Stop?, Route?>) {
        this.mStart = start.first
        this.mFinish = start.second
        this.mRoute = start.third
    }

    private fun obtainActiveRouteStops(): Single<List<StopAll>> {
        return Utils.backgroundSingle { mainDb.stopDao().getStopsAll(idRoute) }
    }

    private fun setInnerRouteStops(mInnerRouteStops: List<StopAll>) {
        this.mInnerRouteStops = mInnerRouteStops
    }

    private fun setStartAndFinish(): Single<Triple<Stop?, Stop?, Route?>> {
        return Utils.backgroundSingle {
            val route = mainDb.routeDao().getRoute(idRoute)
            if (route != null) {
                val startStop = getStartStop(route)
                val finishStop = getFinishStop(route)
                Triple(startStop, finishStop, route)
            } else {
                Triple(null, null, null)
            }
        }
    }

    /**
     * Creates the virtual start [Stop] of the route at [Route.mFromLatitude] and [Route.mFromLongitude].
     *
     * @param route information to use their coordinates
     * @return virtual start [Stop]
     */
    private fun getStartStop(route: Route): Stop {
        // The start stop gets fixed id and order values and copies the route's from coordinates;
        // it is never read from the stop table.
        return Stop(
            mlIdRoute = route.mIdRoute,
            mIdStop = -2,
            mDestination = "[Start]",
            mLatitude = route.mFromLatitude,
            mLongitude = route.mFromLongitude,
            mStopOrder = -1,
        )
    }

    /**
     * Creates the virtual finish [Stop] of the route.
     *
     * @param route information to use their coordinates
     * @return virtual finish [Stop]
     */
    private fun getFinishStop(route: Route): Stop {
        // Delegates to the companion builder, passing mToEw as the latitude and mToEl as the
        // longitude.
        return getFinishStop(route.mIdRoute, route.mToEw, route.mToEl)
    }

    /**
     * Finds positions of the first and the second undone stop in [mInnerRouteStops].
     * The size of [mInnerRouteStops] is used when there is no such stop.
     */
    private fun findFirstUndoneStopPosition(): Pair<Int, Int> {
        // -1 means not found yet; the loop stops at the second undone stop, so later stops are
        // never checked.
        var firstUndone = -1
        var secondUndone = -1
        for (i in mInnerRouteStops.indices) {
            if (mInnerRouteStops[i].isStopOrActionsUndone()) {
                if (firstUndone != -1) {
                    secondUndone = i
                    break
                }
                firstUndone = i
            }
        }
        // The list size serves as the sentinel for no such stop; the setters map it to the finish
        // stop.
        return if (firstUndone == -1) {
            Pair(mInnerRouteStops.size, mInnerRouteStops.size)
        } else if (secondUndone == -1) {
            Pair(firstUndone, mInnerRouteStops.size)
        } else {
            Pair(firstUndone, secondUndone)
        }
    }

    private fun setFirstUndoneStop(firstUndone: Int) {
        // firstUndone is never larger than the size, so the index is valid; when the finish is
        // null, the result is null.
        this.mFirstUndoneStop = if (firstUndone == mInnerRouteStops.size) (mFinish?.toStopAll()) else mInnerRouteStops[firstUndone]
        Timber.v("stops: first undone stop is %s", firstUndoneStopText)

        // Called on every save, even when the stop is unchanged or null.
        mListenerFirstUndoneStop?.invoke(mFirstUndoneStop)
    }

    private fun setSecondUndoneStop(secondUndone: Int) {
        this.mSecondUndoneStop = if (secondUndone >= mInnerRouteStops.size) (mFinish?.toStopAll()) else mInnerRouteStops[secondUndone]
        Timber.v("stops: second undone stop is %s", getSecondUndoneStopText())
    }

    private fun setLastDoneStop(firstUndone: Int) {
        // firstUndone equals 0 also covers an empty inner list, where the start stop is used.
        this.mLastDoneStop = if (firstUndone == 0) (mStart?.toStopAll()) else mInnerRouteStops[firstUndone - 1]
        Timber.v("stops: last done stop is %s", this.lastDoneStopText)
    }

    /*endregion stops*/

    /*region autostart*/

    private fun clearFindRouteForAutoStart() {
        RxUtils.dispose(mFindRouteForAutoStartSubscribtion)
        mFindRouteForAutoStartSubscribtion = null
    }

    private fun clearFindRouteIdForAutoStart() {
        RxUtils.dispose(mFindRouteIdForAutoStartSubscribtion)
        mFindRouteIdForAutoStartSubscribtion = null
        mRouteIdForAutoStart = null
    }

    @UiThread
    fun findRouteForAutoStart(consumerRoute: Consumer<Value<RouteAll?>>) {
        // While a search runs, a new call returns without ever invoking its consumer.
        if (!RxUtils.isFinished(mFindRouteForAutoStartSubscribtion)) {
            // running
            return
        }
        mFindRouteForAutoStartSubscribtion = Utils.backgroundSingle {
            val nowLocalDateTime = TimeUtils.getNowLocalDateTimeAPI()
            val dbRoute = mainDb.routeDao().getRouteForAutoStart(nowLocalDateTime, lPref.activeCarId())
            // The RouteAll holds a single unsaved stop at the route's from coordinates and two
            // empty lists, not the route's stored stops.
            val newRoute = if (dbRoute != null) RouteAll(dbRoute, arrayListOf(
                    Stop(mLatitude = dbRoute.mFromLatitude, mLongitude = dbRoute.mFromLongitude).toStopAll()),
                    emptyList(), emptyList()) else null
            newRoute.asValue()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumerRoute, Consumer { error -> Timber.e(error, "Cannot find route"); consumerRoute.accept(Value.empty()) })
    }

    @UiThread
    fun findRouteIdForAutoStart(consumerRouteId: Consumer<Value<Int?>>) {
        if (!RxUtils.isFinished(mFindRouteIdForAutoStartSubscribtion)) {
            // running
            return
        }
        mFindRouteIdForAutoStartSubscribtion = Utils.backgroundSingle {
            val nowLocalDateTime = TimeUtils.getNowLocalDateTimeAPI()
            val activatedId = mainDb.routeDao().getRouteIdForAutoStart(nowLocalDateTime, lPref.activeCarId())
            activatedId.asValue()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Value<Int?>> { routeIdActivated ->
                mRouteIdForAutoStart = routeIdActivated.value
                consumerRouteId.accept(routeIdActivated)
            }, Consumer<Throwable> { error -> Timber.e(error, "Cannot find routeId"); mRouteIdForAutoStart = null; consumerRouteId.accept(Value.empty()) })
    }

    /*endregion autostart*/

    /*region aetr*/

    private var mListenerFirstUndoneStop: ((StopAll?) -> Unit)? = null

    fun setListenerFirstUndoneStop(listener: (StopAll?) -> Unit) {
        mListenerFirstUndoneStop = listener
    }

    fun getAetrItem(code: Int, isCode: Boolean): AetrItem? {
        // -1 returns null; any other code that is not found returns a new placeholder item instead
        // of null.
        if (code == -1) {
            return null
        }
        val found: AetrItem? = if (isCode) mAetrItemsByCode[code] else mAetrItemsByType[code]
        // The placeholder is built from the requested number only: a code lookup gets an
        // empty-text item of result type TEXT, and a type lookup gets AetrItem(code, false).
        return found ?: if (isCode) AetrItem("", code, null, false, EAetrResultType.TEXT.code) else AetrItem(code, false)
    }

    /*endregion aetr*/

    companion object {
        /**
         * Public so a finish stop can be built from bare ids and coordinates without a Route; toEw
         * becomes the latitude and toEl the longitude.
         */
        fun getFinishStop(idRoute: Int?, toEw: Double?, toEl: Double?): Stop {
            return Stop(
                mIdStop = -1,
                mDestination = "[Cíl]",
                mlIdRoute = idRoute,
                mLatitude = toEw,
                mLongitude = toEl,
                mStopOrder = -2,
            )
        }
    }
}
