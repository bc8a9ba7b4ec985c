/*
 * Shows one route's recorded GPS positions in a list, each labelled with the destination of the
 * stop it is assigned to. onCreate injects both databases and reads the route id from the intent.
 * It then builds the RecyclerView and the main bar and subscribes to a combined stream of the
 * route's stops and positions. Each emission is debounced and turned into numbered
 * PositionsListItem rows by onLoadPositions. onShowPositions then receives them on the main thread
 * and switches between the list and an empty-text view. The subscription is tied to the activity's
 * ON_DESTROY event.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.os.Bundle
import android.util.SparseArray
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityPositionsListBinding
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions
import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.items.PositionsListItem
import cz.ralranor.wdfleet3d.ui.adapters.PositionsListAdapter
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.Utils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import android.view.View
import timber.log.Timber

class PositionsListActivity : BaseActivityDisposable(), View.OnClickListener {
    @Inject
    lateinit var mPositionsDb: DatabasePositions
    @Inject
    lateinit var mMainDb: DatabaseMain

    /**
     * Route whose stops and positions are queried. initData sets it from PARAM_ROUTE_ID, and a
     * missing extra yields -1.
     */
    private var mRouteId = 0

    /** Data binding UI holder. */
    private var mBinding: ActivityPositionsListBinding? = null

    /** List adapter. */
    private var mAdapter: PositionsListAdapter? = null

    /**
     * Injection comes first because loadData uses the injected databases. Theme and language are
     * applied before super.onCreate and before initUI inflates the layout, so the views are
     * created with them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FleetApp.getComponent(this).inject(this)

        Utils.setThemeMode(this, mPPref)
        LocalizationUtils.setLanguage(this, mPPref)

        super.onCreate(savedInstanceState)

        // Keep screen on
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // initData must run before loadData because both queries take mRouteId.
        initData()
        initUI()
        loadData()

        logLifecycle(PositionsListActivity::class.java, "OnCreate")
    }

    override fun onResume() {
        super.onResume()

        logLifecycle(PositionsListActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()

        logLifecycle(PositionsListActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()

        logLifecycle(PositionsListActivity::class.java, "OnDestroy")
    }

    private fun initData() {
        // Get intent input data
        val intent = intent
        if (intent != null) {
            mRouteId = intent.getIntExtra("PARAM_ROUTE_ID", -1)
        }
        if (mRouteId == -1) {
            Timber.w("There is no provided route id")
            close()
        }
    }


    /**
     * Async loads data.
     */
    private fun loadData() {
        // combineLatest emits only after both the stop query and the position query have emitted,
        // then again whenever either changes. The 500 ms debounce on the computation scheduler
        // collapses bursts of changes into one rebuild, and the mapping runs on that scheduler
        // too. subscribeOn(io) covers the database subscriptions, and results are delivered on the
        // main thread.
        addSubscription(Observable.combineLatest(
                mMainDb.stopDao().getStopsForRouteIdObserver2(mRouteId),
                mPositionsDb.positionDao().getPositions(mRouteId), { stops, positions -> Pair(stops, positions) })
                .debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map { pair -> onLoadPositions(pair.first, pair.second) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { Timber.v("Query stops+points was disposed.") }
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ onShowPositions(it) },
                        { error ->
                            Timber.w(error, "Can't query stops+points.")
                            // An error ends the stream. Passing null hides the progress and the
                            // list and shows the no-waypoints text.
                            onShowPositions(null)
                        },
                        { Timber.v("Query stops+points was completed.") })
        )
    }

    /**
     * Loaded data callback.
     */
    private fun onShowPositions(results: List<PositionsListItem?>?) {
        // Returns early if a result arrives before initUI has set the binding.
        if (mBinding == null) {
            return
        }
        mBinding!!.progressList.visibility = View.GONE

        // The adapter gets the list even when it is null or empty, so rows from an earlier
        // emission are replaced.
        mAdapter?.submitList(results)

        // Null and empty results both take the else branch.
        if (results?.isNotEmpty() == true) {
            mBinding!!.list.visibility = View.VISIBLE
            mBinding!!.empty.visibility = View.GONE
        } else {
            mBinding!!.list.visibility = View.GONE
            mBinding!!.empty.setText(R.string.active_route_no_waypoints)
            mBinding!!.empty.visibility = View.VISIBLE
        }
    }

    /**
     * Example: stops [{id 5, "Depot"}] and positions [{stop 5}, {stop null}] give items numbered 1
     * and 2. Their subtitles are "Depot" and the no-stops text, unless some stop was keyed 0.
     */
    private fun onLoadPositions(stops: List<Stop>, positions: List<Position>): MutableList<PositionsListItem> {
        // Get stops map
        val stopsMap = SparseArray<String>()
        for (stop in stops) {
            // A stop with a null id is stored under key 0. When ids repeat, the stop put last
            // wins.
            stopsMap.put(stop.mIdStop ?: 0, stop.mDestination)
        }

        // Map data from model to view model
        val results = mutableListOf<PositionsListItem>()
        // Row numbers start at 1 and follow the order of the positions list.
        var idx = 1
        positions.forEach {
            val latitude = getString(R.string.format_gps_coordinates, it.mLatitude)
            val longitude = getString(R.string.format_gps_coordinates, it.mLongitude)
            val title = "$latitude, $longitude"
            // SparseArray.get with a default returns the no-stops text when the position's stop id
            // (null read as 0) has no entry.
            val subTitle = stopsMap.get(it.mIdStop ?: 0, getString(R.string.active_route_no_stops_assigned))

            // A null position id becomes 0 and a null visited flag becomes false.
            results.add(PositionsListItem(idx++, it.id ?: 0, title, subTitle, it.mVisited ?: false))
        }
        return results
    }

    private fun initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_positions_list)

        // Set adapter
        mAdapter = PositionsListAdapter(this)
        mBinding?.list?.adapter = mAdapter
        mBinding?.list?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The bar fragment is looked up in the inflated layout. The activity is set as its
        // back-button listener, so those clicks reach onClick.
        val mainBarFragment = supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        mainBarFragment?.apply {
            setBackButtonImageResource(R.drawable.ic_back)
            setBackButtonListener(this@PositionsListActivity)
            init()
        }
    }

    /**
     * Click listener callback.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_bar_button -> close()
        }
    }

    /**
     * The hardware back key and the bar's back button both end in close().
     */
    override fun onBackPressed() {
        close()
    }

    /**
     * Close activity.
     */
    private fun close() {
        ActivityUtils.finishActivity(this)
    }

    companion object

}
