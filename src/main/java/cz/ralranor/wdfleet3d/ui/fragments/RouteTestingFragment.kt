/*
 * Shows a map of the active route's stops next to a scrollable log text view. Dependencies are
 * injected in onCreate, and the fragment stays registered on EventBus for AddToLocationLogEvent
 * until onDestroy. onCreateView inflates the binding; onViewCreated sets a scroll listener that
 * tracks whether the user is near the bottom; onActivityCreated ensures a child
 * SupportMapFragment, requests the map once, and scrolls the log down. When the map arrives,
 * initializeMap loads the route's stops from the database and adds a start and a finish taken from
 * the route record. It then draws two circles per stop and fits the camera to them.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.FragmentRouteTestingBinding
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.AddToLocationLogEvent
import cz.ralranor.wdfleet3d.utils.MapsUtils
import javax.inject.Inject
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class RouteTestingFragment : Fragment(), OnMapReadyCallback {

    @Inject lateinit var mMainDb: DatabaseMain
    @Inject lateinit var mLPref: LoggedPref
    @Inject lateinit var mPPref: PersistentPref

    private var mBinding: FragmentRouteTestingBinding? = null
    private var mScrollLock = true
    private var mMap: GoogleMap? = null
    private var mMapInitialized : Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(item: NavigationItem?): RouteTestingFragment {
            val fragment = RouteTestingFragment()
            val args = Bundle()
            // A null item leaves the arguments bundle empty, without the destination keys.
            if (item != null) {
                args.putDouble("DESTINATION_LAT", item.latitude)
                args.putDouble("DESTINATION_LON", item.longitude)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of the lateinit fields, which throw
        // UninitializedPropertyAccessException if read before injection.
        FleetApp.getComponent(requireActivity()).inject(this)
        // EventBus only accepts a subscriber that has an @Subscribe method; the registration is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Called by EventBus through reflection rather than from this code, hence the suppression.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AddToLocationLogEvent) {
        // An event that arrives before onCreateView has set the binding is ignored.
        if (mBinding == null) return
        val previousText = mBinding!!.text.text.toString()
        val previousTextHeight: Int = mBinding!!.text.height
        val previousScrollY: Int = mBinding!!.scroll.scrollY
        throw NullPointerException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_route_testing, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keep the log scrolled to the end only while the user is near its bottom
        mBinding!!.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener {
                v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val distance = abs(mBinding!!.text.height - (scrollY + v.height))
            mScrollLock = distance < 50
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A map fragment restored by the child manager is reused, so a re-created fragment does
        // not stack a second map.
        var mapFragment: SupportMapFragment? = childFragmentManager.findFragmentById(R.id.map_container) as SupportMapFragment?
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            childFragmentManager.beginTransaction().replace(R.id.map_container, mapFragment).commit()
        }
        // The flag is set even when maps are unavailable, so getMapAsync is requested at most once
        // per instance and never retried.
        if (!mMapInitialized) {
            mMapInitialized = true
            if (MapsUtils.isMapsAvailable(activity)) {
                if (mMap == null) {
                    mapFragment!!.getMapAsync(this)
                }
            } else {
                Timber.w("Maps not available")
            }
        }
        loadLocationLog()
    }

    private fun loadLocationLog() {
        if (activity == null) return
        // Posted so the scroll runs after the pending layout, when the text has its full height.
        mBinding!!.scroll.post {
            mBinding!!.scroll.fullScroll(View.FOCUS_DOWN)
        }
 }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        if (mMap != null) {
            initializeMap()
        } else {
            Timber.w("No GoogleMap")
        }
    }

    private fun zoomToCenter() {
        zoomTo(LatLng(49.6, 17.24))
    }

    private fun zoomTo(latLng: LatLng) {
        val update = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
        mMap!!.animateCamera(update)
    }

    fun initializeMap() {
        // Either fine or coarse permission is enough; without one, enabling the my-location layer
        // would throw SecurityException.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) {
            mMap!!.isMyLocationEnabled = true
        }
        mMap!!.isTrafficEnabled = false
        mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        val ui: UiSettings = mMap!!.uiSettings
        ui.isMapToolbarEnabled = true
        ui.isZoomControlsEnabled = true
        // This is the default view; when the route has stops, the bounds animation below replaces
        // it.
        zoomToCenter()
        val activeRouteId = mLPref.activeRouteId()
        // An id of 0 means no active route, so only the default centre is shown.
        if (activeRouteId != 0) {
            val stops = obtainActiveRouteStops(activeRouteId)
            val bounds = LatLngBounds.Builder()
            // The list holds the synthetic start and finish only when the route record was found.
            // Each stop gets an orange ring of radius nearDistance metres and a filled black 50 m
            // disc.
            if (stops.size > 0) {
                val nearDistance = mPPref.nearDistance()
                val color = ContextCompat.getColor(requireContext(), R.color.orange)
                val colorBlack = ContextCompat.getColor(requireContext(), R.color.black)
                for (stop: Stop in stops) {
                    val latLng = LatLng(stop.mLatitude!!, stop.mLongitude!!)
                    mMap!!.addCircle(CircleOptions()
                            .center(latLng)
                            .radius(nearDistance.toDouble())
                            .strokeWidth(3f)
                            .strokeColor(color))
                    mMap!!.addCircle(CircleOptions()
                            .center(latLng)
                            .radius(50.0)
                            .strokeWidth(0f)
                            .fillColor(colorBlack))
                    bounds.include(latLng)
                }
            }
            // LatLngBounds.Builder.build() throws on an empty builder, which this size check
            // avoids; 100 is the padding in pixels around the fitted bounds.
            if (stops.size > 0) {
                val update = CameraUpdateFactory.newLatLngBounds(
                        bounds.build(), 100
                )
                mMap!!.animateCamera(update)
            }
        }
    }

    private fun obtainActiveRouteStops(activeRouteId: Int): MutableList<Stop> {
        // Copied into a mutable list so that the start and finish can be inserted.
        val stops: MutableList<Stop> = mMainDb.stopDao().obtainActiveRouteStops(activeRouteId).toMutableList()
        setStartAndFinish(activeRouteId, stops)
        return stops
    }

    private fun setStartAndFinish(activeRouteId: Int, stops: MutableList<Stop>) {
        val route = mMainDb.routeDao().getRoute(activeRouteId)
        if (route != null) {
            // Example: three stops from the DAO become five: [Start], the three stops in DAO
            // order, then the finish.
            stops.add(0, setStartStop(route))
            stops.add(setFinishStop(route))
        }
    }

    private fun setStartStop(route: Route): Stop {
        // Built in memory from the route's "from" coordinates with fixed negative ids; the shown
        // code never writes it to the database.
        return Stop(
            mIdStop = -2,
            mLatitude = route.mFromLatitude,
            mLongitude = route.mFromLongitude,
            mNumber = "[Start]",
            mlLocalIdStop = -1
        )
    }

    private fun setFinishStop(route: Route): Stop {
        // Takes its coordinates from mToEw and mToEl, and its two ids are the start stop's values
        // swapped.
        return Stop(
            mIdStop = -1,
            mLatitude = route.mToEw,
            mLongitude = route.mToEl,
            mNumber = "[C\u00edl]",
            mlLocalIdStop = -2
        )
    }

}
