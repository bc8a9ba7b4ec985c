package cz.ralranor.wdfleet3d.ui.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityPositionsListBinding
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopWaypointWithStop
import cz.ralranor.wdfleet3d.storage.db.model.items.PositionsListItem
import cz.ralranor.wdfleet3d.ui.adapters.PositionsListAdapter
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.Utils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Activity to list waypoints to active route
 */
class WaypointsListActivity : BaseActivityDisposable(), View.OnClickListener {

    companion object {

        /**
         * Required param
         */
        private const val PARAM_ROUTE_ID = "PARAM_ROUTE_ID"
    }

    @Inject
    lateinit var mMainDb: DatabaseMain

    /**
     * Data binding
     */
    private var mBinding: ActivityPositionsListBinding? = null
    /**
     * View adapter
     */
    private var mAdapter: PositionsListAdapter? = null
    /**
     * Active route id
     */
    private var mRouteId: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        // These run before super.onCreate and before initUI inflates the layout, so views are
        // created with the chosen theme and language.
        FleetApp.getComponent(this).inject(this)

        // set selected theme
        Utils.setThemeMode(this, mPPref)
        LocalizationUtils.setLanguage(this, mPPref)

        super.onCreate(savedInstanceState)
        // keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // init data
        initData()
        // init UI
        initUI()

        // load data
        loadData()

        logLifecycle(WaypointsListActivity::class.java, "OnCreate")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(WaypointsListActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(WaypointsListActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(WaypointsListActivity::class.java, "OnDestroy")
    }

    /**
     * Init data for the activity
     */
    private fun initData() {
        intent?.let { intent ->
            mRouteId = intent.getLongExtra(PARAM_ROUTE_ID, -1L)
        }
        // -1 marks a missing extra. close() only finishes the activity, so the rest of onCreate
        // still runs.
        if (mRouteId == -1L) {
            Timber.w("There is no provided route id")
            close()
        }
    }

    /**
     * Load positions from DB
     */
    private fun loadData() {
        // Only the last emission in a 500 ms quiet window passes. For example, three DB changes
        // 100 ms apart yield one update 500 ms after the last. map then runs on the computation
        // thread that debounce emits on, not on io. The subscription is disposed at ON_DESTROY.
        addSubscription(mMainDb.stopWaypointDao()
                // waypoints of the route
                .getStopWaypointsWithStop(mRouteId)
                // fold rapid changes but not too much
                .debounce(500L, TimeUnit.MILLISECONDS, Schedulers.computation())
                // map to waypoint list item
                .map { onLoadPositions(it) }
                // push into background thread
                .subscribeOn(Schedulers.io())
                // but update UI in main thread
                .observeOn(AndroidSchedulers.mainThread())
                // on dispose operation just logged
                .doOnDispose { Timber.v("Query stops+points was disposed.") }
                // here we apply both items observe and autodispose together
                .to(AutoDispose.autoDisposable<List<PositionsListItem>>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    // done
                    onShowPositions(it)
                }, {
                    // fail, log and show empty state
                    Timber.w(it, "Can't query stops+points.")
                    // A null list clears the adapter, so a failed query shows the same empty state
                    // as a route with no waypoints.
                    onShowPositions(null)
                }, {
                    // complete operation was propagated
                    Timber.v("Query stops+points was completed.")
                }))
    }

    /**
     * Show list of position with stops into UI
     *
     * @param waypointsItems items to be shown, can be null
     */
    private fun onShowPositions(waypointsItems: List<PositionsListItem>?) {
        // Results are dropped while the binding is null.
        mBinding?.let { binding ->
            binding.progressList.visibility = View.GONE

            // submit new data to adapter
            mAdapter?.submitList(waypointsItems)

            // Both null and an empty list take this branch.
            if (waypointsItems.isNullOrEmpty()) {
                // no items for stops+positions
                binding.list.visibility = View.GONE
                binding.empty.setText(R.string.active_route_no_waypoints)
                binding.empty.visibility = View.VISIBLE
            } else {
                // show the list
                binding.list.visibility = View.VISIBLE
                binding.empty.visibility = View.GONE
            }
        }
    }

    /**
     * Convert input data into items for adapter
     *
     * @param input loaded data from stops table
     */
    private fun onLoadPositions(input: List<StopWaypointWithStop>): List<PositionsListItem> {
        val output = ArrayList<PositionsListItem>()
        // Looked up once outside the loop and used for every waypoint that has no stop.
        val pointDestinations = getString(R.string.active_route_stop_type_finish)

        // Item ids are 1-based row positions, so the first waypoint gets id 1. An id belongs to a
        // position, not to a waypoint, and shifts if the order changes.
        var number = 0
        input.forEach { item ->
            number++

            val waypoint = item.waypoint
            // Each coordinate goes through the same format resource, joined as "lat, lon".
            val gps = getString(R.string.format_gps_coordinates, waypoint.mLatitude) + ", " + getString(R.string.format_gps_coordinates, waypoint.mLongitude)
            // A waypoint with a stop shows that stop's destination, or "" when it is null. A
            // waypoint without a stop gets the finish label.
            val destination = if (waypoint.mlIdStop != null) item.mStopDestination ?: "" else pointDestinations

            // The item's destination field carries the coordinate text and name carries the stop
            // label. A null waypoint id becomes 0, and toInt keeps only the low 32 bits. A null
            // visited flag counts as not visited.
            val entry = PositionsListItem(
                    mOrder = number,
                    mId = waypoint.mIdStopWaypoint?.toInt() ?: 0,
                    mCoordsText = gps,
                    mStopName = destination,
                    mVisited = waypoint.mlVisited == true
            )

            output.add(entry)
        }

        return output
    }

    /**
     * Init user interface for this activity
     */
    private fun initUI() {
        // The binding and adapter must exist before loadData subscribes, or the first results are
        // dropped.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_positions_list)
        mAdapter = PositionsListAdapter(this)

        mBinding?.let { binding ->
            // attach adapter to the list
            binding.list?.let { list ->
                list.adapter = mAdapter
                list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }
        }

        (supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?)?.also {
            it.setBackButtonImageResource(R.drawable.ic_back)
            // Clicks from the bar's back button reach onClick, which closes on back_bar_button.
            it.setBackButtonListener(this)
            it.init()
        }
    }

    /**
     * Click listener
     *
     * @param v Clicked view
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_bar_button -> {
                close()
            }
        }
    }

    /**
     * Called when back button is pressed
     */
    override fun onBackPressed() {
        // super is not called, so every back press goes through close().
        close()
    }

    /**
     * Close this activity
     */
    private fun close() {
        ActivityUtils.finishActivity(this)
    }
}
