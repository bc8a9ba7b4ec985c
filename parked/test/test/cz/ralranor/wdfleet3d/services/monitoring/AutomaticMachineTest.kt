package cz.ralranor.wdfleet3d.services.monitoring

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.work.WorkManager
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.io.model.RouteApiModel
import cz.ralranor.wdfleet3d.io.model.StopApiModel
import cz.ralranor.wdfleet3d.storage.converter.RoutesSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopSchemaConverter
import cz.ralranor.wdfleet3d.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import timber.log.Timber
import java.time.Duration

/**
 * Route monitoring as the program runs it: GPS fixes reach LocationService through the Android
 * location service, RouteMonitoring turns them into average speeds, and the machine that the
 * route-monitoring settings select starts the route, marks arrival and departure at each stop and
 * finishes the route, or asks the driver instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FleetApp::class)
class AutomaticMachineTest {
    private lateinit var app: Application
    private val log = mutableListOf<String>()
    private var time = START_TIME
    private var lat = START.first
    private var lon = START.second

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        )
        // The app's component outlives a test in Robolectric's sandbox: no route is active at the start.
        component.loggedPref().activeRouteId(0)
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                synchronized(log) { log += message }
            }
        })
    }

    private val component get() = FleetApp.getComponent(app)

    private fun insertRoute() {
        val db = component.databaseMain()
        val now = TimeUtils.getNowLocalDateTime()
        db.routeDao().insert(
            RoutesSchemaConverter.getValues(
                RouteApiModel(
                    mIdDelivery = 7, mIdRoute = ROUTE, mRouteName = "Praha - Kladno", mIdCar = CAR, mStatus = 1,
                    mFromLatitude = START.first, mFromLongitude = START.second,
                    mToEw = FINISH.first, mToEl = FINISH.second,
                    mDateStart = now.minusHours(1).format(TimeUtils.API_DATE_TIME_FORMATTER),
                    mDateEnd = now.plusHours(8).format(TimeUtils.API_DATE_TIME_FORMATTER),
                )
            )
        )
        db.stopDao().insert(StopSchemaConverter.getValues(StopApiModel(mIdStop = 501, mlIdRoute = ROUTE, mStopOrder = 1, mDestination = "Load", mTypeStop = 1, mLatitude = S1.first, mLongitude = S1.second)))
        db.stopDao().insert(StopSchemaConverter.getValues(StopApiModel(mIdStop = 502, mlIdRoute = ROUTE, mStopOrder = 2, mDestination = "Unload", mTypeStop = 2, mLatitude = S2.first, mLongitude = S2.second)))
    }

    private var service: ServiceController<LocationService>? = null
    private var startId = 1

    /** Runs the main looper and hands the service the commands the program sent to it, as Android would. */
    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                if (intent.component?.className == LocationService::class.java.name) {
                    service?.withIntent(intent)?.startCommand(0, ++startId)
                }
            }
        }
    }

    /** Moves towards the target at the given speed, one GPS fix every 15 s, for the given count. */
    private fun drive(to: Pair<Double, Double>, kmh: Double, count: Int) {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        repeat(count) {
            val stepKm = kmh * 15 / 3600
            val dLat = to.first - lat
            val dLon = to.second - lon
            val distKm = Math.hypot(dLat * 111.0, dLon * 71.0)
            val f = if (distKm > 0) minOf(1.0, stepKm / distKm) else 0.0
            lat += dLat * f
            lon += dLon * f
            time += 15_000
            val fix = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = lon
                accuracy = 5f
                speed = (f * distKm * 3600 / 15).toFloat() / 3.6f
                this.time = this@AutomaticMachineTest.time
                elapsedRealtimeNanos = (this@AutomaticMachineTest.time - START_TIME) * 1_000_000
            }
            shadowOf(locationManager).simulateLocation(fix)
            idle()
        }
    }

    private fun stand(count: Int) = drive(to = lat to lon, kmh = 0.0, count = count)

    private fun states(): List<String> = synchronized(log) { log.filter { it.startsWith("state: ") }.map { it.removePrefix("state: ") } }

    @Test
    fun positionsDriveTheRouteThroughStartStopsAndFinish() {
        val pPref = component.persistentPref()
        val lPref = component.loggedPref()
        // Route monitoring type 2: the automatic machine acts by itself, and may start routes.
        pPref.routeMonitoringType(2)
        pPref.routeMonitoringAutoStartEnabled(true)
        pPref.speedMonitoringEnabled(true)
        lPref.activeCarId(CAR)
        lPref.activeDriver1Id(3)
        insertRoute()

        service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        idle()

        // Standing at the route's start: the machine counts the idle checks and starts the route.
        repeat(8) { if (lPref.activeRouteId() != ROUTE) stand(6) }
        assertEquals(ROUTE, lPref.activeRouteId())
        assertNotNull(component.databaseMain().routeDao().getRoute(ROUTE)?.mlFirstStart)
        drive(S1, 50.0, 6 * 8)
        stand(6 * 8)
        drive(S2, 50.0, 6 * 8)
        stand(6 * 8)
        drive(FINISH, 50.0, 6 * 8)
        stand(6 * 8)
        service?.destroy()

        // The route was finished and both stops were left done.
        assertEquals(0, lPref.activeRouteId())
        val stops = component.databaseMain().stopDao().getStopsAll(ROUTE).map { it.stop }
        assertEquals(listOf(501, 502), stops.filter { it.isDone() }.map { it.mIdStop })
        // Each stop went through arrival (AETR set at the third check) and departure; the finish stopped the route.
        val states = states()
        mapOf("StopAetrCounter3" to 2, "StopLeaveCounter3" to 2, "StopLeaveDone" to 2, "FinishCounter3" to 1).forEach { (state, times) ->
            assertEquals(state, times, states.count { it == state })
        }
        assertEquals("NoneRoute", states.last { it.endsWith("Route") })
        // Each of these was handed to the sender (DataLoader work) for the server.
        val sent = WorkManager.getInstance(app).getWorkInfosByTag("1006").get()
        assertTrue(sent.size >= 8)
        // The PlantUML export of the running machine lists its nested states.
        val uml = synchronized(log) { log.first { it.startsWith("PlantUml: ") } }
        listOf("StopLeaveCounter2", "IdleWait3", "FinishCounter1", "CrossStartCounter2").forEach {
            assertTrue(it, uml.contains("state \"$it\""))
        }
    }

    @Test
    fun withDialogsTheRouteWaitsForTheDriver() {
        val pPref = component.persistentPref()
        val lPref = component.loggedPref()
        // Route monitoring type 1: the machine asks in dialogs instead of acting.
        pPref.routeMonitoringType(1)
        pPref.routeMonitoringAutoStartEnabled(true)
        pPref.speedMonitoringEnabled(true)
        lPref.activeCarId(CAR)
        insertRoute()
        service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        idle()

        stand(6 * 5)
        assertEquals(0, lPref.activeRouteId())
        // The app is in the background, so the start question waits in notification 1353.
        val question = app.getString(R.string.active_route_dialog_start_route_name, "Praha - Kladno")
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        val shown = shadowOf(notifications).getNotification(1353)
        assertNotNull(shown)
        assertTrue(shown.extras.keySet().any { shown.extras.getCharSequence(it)?.toString() == question })
        assertEquals(3, states().count { it.startsWith("StartIdleCounter") && it != "StartIdleCounter30MinFreeze" })
        service?.destroy()
    }

    @Test
    fun manualMonitoringAsksAtTheStopAfterAMinute() {
        val pPref = component.persistentPref()
        val lPref = component.loggedPref()
        // Route monitoring type 0: the manual machine, with the route already started by the driver.
        pPref.routeMonitoringType(0)
        pPref.speedMonitoringEnabled(true)
        lPref.activeCarId(CAR)
        lPref.lastActivityTypeOrId(1)
        insertRoute()
        lPref.activeRouteId(ROUTE)
        service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        idle()

        drive(S1, 50.0, 50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        idle()
        val arrival = app.getString(R.string.active_route_dialog_detected_arrival)
        val asked = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .filter { it.getStringExtra("input_message") == arrival }
        assertEquals(1, asked.size)
        service?.destroy()
    }

    companion object {
        const val START_TIME = 1_700_000_000_000L
        const val ROUTE = 100
        const val CAR = 12
        val START = 50.08 to 14.42
        val S1 = 50.08 to 14.30
        val S2 = 50.08 to 14.18
        val FINISH = 50.08 to 14.06
    }
}
