package cz.ralranor.wdfleet3d.brilabex

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.brilabex.sdk.api.ApiItinerary
import com.brilabex.sdk.api.ApiNavigation
import com.brilabex.sdk.api.model.StopOffPoint
import com.google.gson.Gson
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.model.RouteApiModel
import cz.ralranor.wdfleet3d.io.model.StopApiModel
import cz.ralranor.wdfleet3d.io.requests.GetWdFleetDataRequest
import cz.ralranor.wdfleet3d.model.eta.EtaId
import cz.ralranor.wdfleet3d.storage.converter.RoutesSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopSchemaConverter
import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.ui.fragments.BrilabexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

/**
 * Navigation through the maker's SDK as the app drives it: the embedded map fragment starts the SDK, commands run
 * once it is started, routes become itineraries, ETAs come from the stops' coordinates and the SDK's events reach
 * the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FleetApp::class)
class NavigationTest {

    private val app: FleetApp get() = RuntimeEnvironment.getApplication() as FleetApp
    private val component get() = FleetApp.getComponent(app)
    private lateinit var host: FragmentActivity
    private lateinit var observable: IBrilabexApiObservable
    private val events = mutableListOf<BrilabexEvent>()

    // Prague (the truck), a via position near Jihlava, the stop in Brno
    private val truck = location(50.08804, 14.42076)
    private val jihlava = Position(null, 100, 1000, 49.39610, 15.59124, false)
    private val brno = doubleArrayOf(49.19522, 16.60796)

    private fun location(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        time = System.currentTimeMillis()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Road distance the SDK reckons: the straight line times the road factor. */
    private fun road(vararg points: DoubleArray): Int {
        var metres = 0.0
        for (i in 0 until points.size - 1) {
            val result = FloatArray(1)
            Location.distanceBetween(points[i][0], points[i][1], points[i + 1][0], points[i + 1][1], result)
            metres += result[0]
        }
        return (metres * 1.3).roundToInt()
    }

    private fun runCommand(command: () -> Unit) {
        val done = AtomicBoolean()
        object : BrilabexSdkCommand(ISygiCommandCallback { host }) {
            override fun execSdkCommand() = command()
            override fun postExecute() {
                super.postExecute()
                done.set(true)
            }
        }.start()
        waitUntil { done.get() }
    }

    @Before
    fun startTheMap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(truck)

        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BrilabexFragment()
        observable = BrilabexNavigationCallback(app).brilabexApiObservable
        observable.brilabexEventFlowable.subscribe { events.add(it) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "brilabex").commitNow()

        waitUntil { observable.wasBrilabexApiStarted() && !(observable as BrilabexApiObservable).isBrilabexApiStarting }
        assertTrue(fragment.brilabexEventStarted())
    }

    private fun routeWithStops(): RouteFactory.Route {
        val pPref = component.persistentPref()
        pPref.navigationViaPoints(1)
        pPref.pickWaypointsByActualLocation(false)
        pPref.viapointsCount(10)
        val item = NavigationItem(100, 1000, brno[0], brno[1], NavigationItem.ESource.NONE, listOf(jihlava))
        return RouteFactory(app, pPref, Gson()).createRoute(item, RouteFactory.ERouteType.WAYPOINTS, true)
    }

    private fun sendRoute(route: RouteFactory.Route) = runCommand {
        ApiItinerary.addItinerary(route.json, "WD Fleet 3D route", 60000)
        ApiItinerary.setRoute("WD Fleet 3D route", 0, 60000)
    }

    @Test
    fun routeWithStopsBecomesTheActiveItineraryAndEtasComeFromTheStops() {
        val db = component.databaseMain()
        db.routeDao().insert(RoutesSchemaConverter.getValues(RouteApiModel(mIdRoute = 100, mRouteName = "Route 100", mIdCar = 9,
            mStatus = 1, mDateStart = "2020-01-01 08:00:00", mDateEnd = "2030-01-01 08:00:00", mToEw = 48.14816, mToEl = 17.10674)))
        db.stopDao().insert(StopSchemaConverter.getValues(StopApiModel(mIdStop = 1000, mlIdRoute = 100, mStopOrder = 1,
            mLatitude = brno[0], mLongitude = brno[1], mCity = "Brno")))
        component.loggedPref().activeRouteId(100)

        sendRoute(routeWithStops())

        val itinerary = ApiItinerary.getItineraryList("default", 60000)
        assertEquals(listOf(1, -1000), itinerary.map { it.id })
        assertEquals(listOf(StopOffPoint.TYPE_VIA, StopOffPoint.TYPE_FINISH), itinerary.map { it.pointType })
        assertEquals(listOf((jihlava.mLatitude!! * 100000).toInt(), (brno[0] * 100000).toInt()), itinerary.map { it.latitude })

        val request = GetWdFleetDataRequest(component.loggedPref(), 9)
        component.etaRepository().computeEta(request, true, null)

        // Brno through Jihlava from the truck, then Bratislava (the route's finish) from Brno
        val toBrno = road(doubleArrayOf(truck.latitude, truck.longitude), doubleArrayOf(jihlava.mLatitude!!, jihlava.mLongitude!!), brno)
        val etas = component.etaRepository().etaObservable.blockingFirst()
        val brnoEta = etas[EtaId(idRoute = 100, idStop = 1000)]!!
        assertEquals(toBrno.toDouble(), brnoEta.distance.toDouble(), toBrno * 0.005)
        assertTrue(request.isEtaOn)
        assertEquals(brno[0].toFloat(), request.latitude, 0.0001f)
        assertEquals(toBrno.toDouble(), request.destination.toDouble(), toBrno * 0.005)
        assertEquals(1000, request.idNextStop)
    }

    @Test
    fun reachedWaypointEventMovesTheItineraryToTheNextStop() {
        sendRoute(routeWithStops())
        events.clear()

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location(49.39, 15.59))
        waitUntil { events.any { it.event == 1102 } }

        assertEquals("1", events.first { it.event == 1102 }.data)
        val next = ApiItinerary.getItineraryList("default", 60000).first { !it.isVisited }
        assertEquals(-1000, next.id)
        assertTrue(ApiNavigation.getRoute(0, 1, 60000).contains("\"waypointId\":-1000"))
    }

    @Test
    fun freeNavigationToAPointStarts() {
        runCommand {
            ApiNavigation.startNavigation(RouteFactory(app, component.persistentPref(), Gson())
                .createRoute(NavigationItem(brno[0], brno[1]), RouteFactory.ERouteType.DIRECT, false)
                .let { (it as RouteFactory.Route.Direct).finish }, 0, false, 60000)
        }

        val itinerary = ApiItinerary.getItineraryList("default", 60000)
        assertEquals(1, itinerary.size)
        assertEquals(StopOffPoint.TYPE_FINISH, itinerary[0].pointType)
        assertEquals((brno[1] * 100000).roundToInt(), itinerary[0].longitude)
        waitUntil { events.any { it.event == 1105 } }
    }
}
