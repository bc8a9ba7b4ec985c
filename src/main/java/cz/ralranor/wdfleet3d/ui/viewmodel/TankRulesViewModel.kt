/*
 * Supplies a paged, filtered list of tank rules for the active car, ordered by name, or by a
 * computed distance column when a location is known. The init block injects dependencies, seeds
 * the current location, wires a debounced text-filter stream and a location stream, builds the
 * first filter and then creates the Pager. Each paging source reads filterQuery at load time
 * through a TankRulesFilter getter, so later loads see the filter last set by refreshFilterData.
 * refreshFilter rebuilds that filter from preferences, text and location, then signals through
 * liveRefreshAdapter.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.location.Location
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import androidx.paging.rxjava3.cachedIn
import androidx.paging.rxjava3.flowable

import com.google.common.base.Joiner

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesListItem as TankRuleWithCar
import cz.ralranor.wdfleet3d.storage.db.schemes.TankRuleSchema
import cz.ralranor.wdfleet3d.storage.memory.LocationHolder
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.live.SingleLiveEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class TankRulesViewModel (application: Application) : AndroidViewModel(application) {

    companion object

    @Inject
    lateinit var mTankRulesDb: DatabaseTankRules

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mLocationRepository: LocationRepository

    /**
     * Lets the paging source read the filter lazily instead of holding a fixed copy.
     */
    interface TankRulesFilter {
        val data: TankRulesFilterData
    }

    internal val filterQuery = MutableLiveData<TankRulesFilterData>()
    private val tankRules: Flowable<PagingData<TankRuleWithCar>>

    /**
     * Arguments for the DAO query: a WHERE text with ? placeholders, one argument per placeholder
     * in order, the selected columns and an ORDER BY text.
     */
    data class TankRulesFilterData(
        val query: String? = null,
        val queryArgs: List<String> = emptyList(),
        val columns:  List<String>? =null,
        val orderBy: String = "TaR_loc_name"
    ) {
        companion object {
            val EMPTY = TankRulesFilterData()
        }
    }

    class TankRulesPagingSource(
        private val tankRulesDb: DatabaseTankRules,
        private val filter: TankRulesFilter
    ) : RxPagingSource<Int, TankRuleWithCar>() {

        /**
         * Returns the key of the page that holds the anchor position. A page with prevKey 2 is
         * page 3, and a page with only nextKey 4 is also page 3. A null result makes the refresh
         * start again from key 1.
         */
        override fun getRefreshKey(state: PagingState<Int, TankRuleWithCar>): Int? {
            val anchorPosition: Int = state.anchorPosition ?: return null
            val anchorPage: PagingSource.LoadResult.Page<Int, TankRuleWithCar> =
                state.closestPageToPosition(anchorPosition) ?: return null
            val prevKey = anchorPage.prevKey
            if(prevKey != null) return prevKey + 1
            val nextKey = anchorPage.nextKey
            if(nextKey != null) return nextKey - 1
            return null
        }

        // Keys are 1-based page numbers; an empty page ends the list
        override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, TankRuleWithCar>> {
            val actualKey = params.key ?: 1

            // Page 3 with loadSize 50 gives offset 100 and the limit text "100,50", which is rows
            // 101 to 150. initialLoadSize and pageSize are both 50, so every key maps onto one of
            // these windows.
            val offset = (actualKey-1)*params.loadSize
            val limit = params.loadSize

            val min = 1
            // take(1) keeps only the first list the DAO emits, so singleOrError ends the Single
            // once per load. Errors become LoadResult.Error, so Paging reports them instead of
            // failing the stream.
            return tankRulesDb.tankRuleDao()
                .getListItem(
                    filter.data.columns?.toTypedArray(),
                    filter.data.query,
                    filter.data.orderBy,
                    "$offset,$limit",
                    filter.data.queryArgs.toTypedArray()
                )
                .subscribeOn(Schedulers.io())
                .take(1)
                .map<PagingSource.LoadResult<Int, TankRuleWithCar>> { rules: List<TankRuleWithCar> ->
                    val nextKey: Int? = if (rules.isEmpty()) null else actualKey + 1
                    // Key 1 is the first page, so nothing can be loaded before it.
                    val prevKey = if (actualKey == min) null else actualKey - 1
                    Timber.d(
                        "Db Query actualKey %d, nextKey %d, prevKey %d, offset %d, loadSize %d",
                        actualKey,
                        nextKey,
                        prevKey,
                        offset, params.loadSize
                    )
                    // itemsAfter is Int.MIN_VALUE, which is Paging's COUNT_UNDEFINED, because the
                    // total row count is never queried.
                    return@map PagingSource.LoadResult.Page(
                        data = rules,
                        prevKey = prevKey,
                        nextKey = nextKey,
                        itemsBefore = offset,
                        itemsAfter = Int.MIN_VALUE
                    )
                }
                .onErrorReturn { t ->
                    Timber.d(t, "Cannot process query!")
                    return@onErrorReturn PagingSource.LoadResult.Error(t)
                }
                .singleOrError()
        }
    }

    /**
     * Starts with an empty string, so one refresh runs after the 500 ms debounce even if the user
     * never types.
     */
    private val subjectTextFilter = BehaviorSubject.createDefault("")
    private val subscriptionTextFilter: Disposable

    private val _liveRefreshAdapter = SingleLiveEvent<Boolean>()
    val liveRefreshAdapter:LiveData<Boolean> = _liveRefreshAdapter

    private val _liveCurrentLocationChanged = SingleLiveEvent<Location>()
    val liveCurrentLocationChanged:LiveData<Location> = _liveCurrentLocationChanged

    /**
     * refreshFilterData reads this value, so a new location changes the ordering only at the next
     * refresh.
     */
    private var mCurrentLocation: Location?=null
    private val subscriptionCurrentLocation: Disposable


    init {
        // Injection must run first because every lateinit field is used further down in this
        // block.
        FleetApp.getComponent(getApplication<Application>()).inject(this)

        mCurrentLocation = mLocationRepository.currentLocation
        subscriptionCurrentLocation = mLocationRepository.observableCurrentLocation.subscribe(
            { locationHolder: LocationHolder ->
                mCurrentLocation = when (locationHolder) {
                    is LocationHolder.Value -> locationHolder.location
                    is LocationHolder.Empty -> null
                }
                // Only notify when the location moved more than 500 m from the last posted one
                val currentLiveLocation = _liveCurrentLocationChanged.value
                // Also posts when the location is lost or when nothing has been posted yet;
                // distanceTo is in meters, so a 300 m move from the posted point is not posted.
                if(this.mCurrentLocation == null || currentLiveLocation == null || this.mCurrentLocation!!.distanceTo(currentLiveLocation) > 500)
                    _liveCurrentLocationChanged.postValue(this.mCurrentLocation) },
            { t: Throwable? -> })

        // The text is debounced on the computation scheduler and repeated text is dropped. Results
        // move to the main thread because refreshFilterData sets filterQuery.value, which LiveData
        // allows only there.
        subscriptionTextFilter = subjectTextFilter.debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ str: String -> refreshFilter(true) }
            ) { t: Throwable? -> }

        // Runs before the Pager is built so the first load sees a real filter; the EMPTY fallback
        // in the getter covers only a null filterQuery value.
        refreshFilterData()
        // cachedIn(viewModelScope) shares the loaded pages with every collector until the view
        // model is cleared.
        tankRules = Pager(
            config = PagingConfig(initialLoadSize= 50, pageSize = 50, enablePlaceholders = false),
            pagingSourceFactory = {  TankRulesPagingSource(mTankRulesDb, object : TankRulesFilter {
                override val data: TankRulesFilterData get() = filterQuery.value ?: TankRulesFilterData.EMPTY
            }) }).flowable.cachedIn(viewModelScope)

    }

    fun getTankRules(): Flowable<PagingData<TankRuleWithCar>> = tankRules

    override fun onCleared() {
        subscriptionCurrentLocation.dispose()
        subscriptionTextFilter.dispose()
        super.onCleared()
    }

    fun setTextFilter(text: String) {
        subjectTextFilter.onNext(text)
    }

    private fun refreshFilterData(){
        val queryFilter: ArrayList<String> = ArrayList()
        val whereArgs: ArrayList<String> = ArrayList()

        fillQueryFilter(queryFilter, whereArgs)

        // With every preference filter on and no text, this gives "TaR_id_car = ? AND TaR_status
        // != ?" with the arguments car id and "0".
        val query: String = Joiner.on(" AND ").join(queryFilter)
        val order: String
        var selectColumns:ArrayList<String>

        // With a location, each row gets an extra column from buildDistanceQuery, named
        // unsqrtedDistance, which leads the ordering, with the name breaking ties.
        if(mCurrentLocation != null) {
            selectColumns = arrayListOf("*",
                TankRuleSchema.buildDistanceQuery(
                    mCurrentLocation!!.latitude,
                    mCurrentLocation!!.longitude
                ) + " AS unsqrtedDistance")

            order = "unsqrtedDistance DESC, TaR_loc_name ASC"
        } else {
            selectColumns = arrayListOf("*")
            order = "TaR_loc_name"
        }

        filterQuery.value = TankRulesFilterData(query, whereArgs, selectColumns, order)
    }

    /**
     * postValue hands refreshAll to the SingleLiveEvent asynchronously on the main thread.
     */
    fun refreshFilter(refreshAll:Boolean) {
        refreshFilterData()
        _liveRefreshAdapter.postValue(refreshAll)
    }

    /**
     * Each condition is paired with exactly one argument, in the same order, because the ?
     * placeholders are bound by position. The car rule and the status 0 rule always apply; each
     * preference that is off excludes one more status or type code.
     */
    private fun fillQueryFilter(queryFilter: ArrayList<String>, whereArgs: ArrayList<String>) {
        queryFilter.add("TaR_id_car = ?")
        whereArgs.add(java.lang.String.valueOf(mLPref.activeCarId()))

        queryFilter.add("TaR_status != ?")
        whereArgs.add("0")

        if (!mPPref.tankRulesFilterToFull()) {
            queryFilter.add("TaR_status != ?")
            whereArgs.add("8")
        }
        if (!mPPref.tankRulesFilterToRouteEnd()) {
            queryFilter.add("TaR_status != ?")
            whereArgs.add("4")
        }
        if (!mPPref.tankRulesFilterForbidden()) {
            queryFilter.add("TaR_status != ?")
            whereArgs.add("1")
        }
        if (!mPPref.tankRulesFilterGasoline()) {
            queryFilter.add("TaR_type != ?")
            whereArgs.add("0")
        }
        if (!mPPref.tankRulesFilterCharging()) {
            queryFilter.add("TaR_type != ?")
            whereArgs.add("1")
        }
        // The text "abc" becomes the argument "%abc%", which matches names containing it anywhere.
        val queryText = subjectTextFilter.value
        if (queryText != null && !TextUtils.isEmpty(queryText)) {
            queryFilter.add("TaR_loc_name LIKE ?")
            whereArgs.add("%$queryText%")
        }
    }


}
