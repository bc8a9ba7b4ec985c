package cz.ralranor.wdfleet3d.services.monitoring

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.view.children
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.StartApp
import cz.ralranor.wdfleet3d.io.FleetServerProcess
import cz.ralranor.wdfleet3d.io.model.StopActionApiModel
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.io.model.RouteApiModel
import cz.ralranor.wdfleet3d.io.model.StopApiModel
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.ui.activities.settings.RouteMonitoringSettingsActivity
import cz.ralranor.wdfleet3d.ui.components.SettingsButton
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.storage.converter.RoutesSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopActionSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopSchemaConverter
import cz.ralranor.wdfleet3d.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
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
 * finishes the route, or asks the driver instead; what is sent goes through the app's sender work to
 * the server stand-in.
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
        // Each test starts the app's process anew
        StartApp.Host.freshProcess()
        Timber.plant(tree)
    }

    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            synchronized(log) { log += message }
        }
    }

    private val component get() = FleetApp.getComponent(app)
    private val server = FleetServerProcess()

    @After
    fun tearDown() {
        service?.destroy()
        server.stop()
        Timber.uproot(tree)
    }

    /** The server stand-in, reached through the app's test server setting and the logged user. */
    private fun startServer() {
        server.start()
        component.persistentPref().testApi(true)
        component.persistentPref().testApiUrl(server.url)
        component.loggedPref().loggedCompany("ACME")
        component.loggedPref().loggedUsername("novak")
        component.loggedPref().loggedPassword("heslo123")
        component.loggedPref().haveDownloadedData(true)
    }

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
        db.stopActionDao().insert(StopActionSchemaConverter.getValues(StopActionApiModel(mIdStopAction = 601, mlIdStop = 501, mTypeAction = 6, mText = "Naloženo")))
        db.stopDao().insert(StopSchemaConverter.getValues(StopApiModel(mIdStop = 502, mlIdRoute = ROUTE, mStopOrder = 2, mDestination = "Unload", mTypeStop = 2, mLatitude = S2.first, mLongitude = S2.second)))
    }

    private var service: ServiceController<LocationService>? = null
    private var startId = 1

    /** LocationService started as the app starts it after login (startOrReloadService); Android creates it. */
    private fun startLocationService() {
        LocationService.startOrReloadService(app)
        val start = (1..200).firstNotNullOf { Thread.sleep(5); shadowOf(app).nextStartedService }
        service = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, startId)
        idle()
    }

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

    /** Waits for the server stand-in to hold the messages and stop actions sent; the messages' (type, code). */
    private fun sent(messages: Int, actions: Int): List<Pair<Int, Int>> {
        val end = System.currentTimeMillis() + 30_000
        while (server.received("messages").length() < messages || server.received("actionStates").length() < actions) {
            check(System.currentTimeMillis() < end) { server.state().toString() }
            idle()
        }
        val m = server.received("messages")
        return (0 until m.length()).map { m.getJSONObject(it).getInt("Type") to m.getJSONObject(it).getInt("SubType") }
    }

    /** The driver taps the item of the question, asked once, in its dialog screen. */
    private fun answer(message: Int, item: Int): Activity {
        val asked = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .filter { it.getStringExtra("input_message") == app.getString(message) }
        assertEquals(1, asked.size)
        val dialog = Robolectric.buildActivity(DialogSimpleSelectActivity::class.java, asked[0]).setup().get()
        fun View.find(): View? = if (getTag(R.id.view_tag_key_select_dialog_id) == item) this
            else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find() }
        dialog.window.decorView.find()!!.performClick()
        return dialog
    }

    /** The activity codes of the activity screens opened. */
    private fun opened() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.getIntExtra("aetr_code", -1) }.toList()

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
        startServer()

        startLocationService()

        // Standing at the route's start: the machine counts the idle checks and starts the route.
        repeat(8) { if (lPref.activeRouteId() != ROUTE) stand(6) }
        assertEquals(ROUTE, lPref.activeRouteId())
        drive(S1, 50.0, 6 * 8)
        stand(6 * 8)
        drive(S2, 50.0, 6 * 8)
        stand(6 * 8)
        drive(FINISH, 50.0, 6 * 8)
        stand(6 * 8)

        // The route was started and finished, and both stops were left done.
        assertNotNull(component.databaseMain().routeDao().getRoute(ROUTE)?.mlFirstStart)
        assertEquals(0, lPref.activeRouteId())
        val stops = component.databaseMain().stopDao().getStopsAll(ROUTE).map { it.stop }
        assertEquals(listOf(501, 502), stops.filter { it.isDone() }.map { it.mIdStop })
        // Each stop went through arrival (AETR set at the third check) and departure; the finish stopped the route.
        val states = states()
        mapOf("StopAetrCounter3" to 2, "StopLeaveCounter3" to 2, "StopLeaveDone" to 2, "FinishCounter3" to 1).forEach { (state, times) ->
            assertEquals(state, times, states.count { it == state })
        }
        assertEquals("NoneRoute", states.last { it.endsWith("Route") })
        // Each of these reached the server stand-in through the sender (DataLoader work): the accept, the
        // route's start and finish, the AETR at each arrival and departure, and the stop's action.
        val messages = sent(messages = 9, actions = 1)
        assertEquals(listOf(1, 2), messages.filter { it.first == 2 }.map { it.second })
        assertEquals(listOf(10, 401, 301, 400, 302, 401, 20), messages.filter { it.first == 1 }.map { it.second })
        assertEquals("AccTime", server.received("routeTimes").getJSONObject(0).getString("Act"))
        assertEquals("601", server.received("actionStates").getJSONObject(0).getString("IdStopAction"))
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
        startLocationService()

        stand(6 * 5)
        assertEquals(0, lPref.activeRouteId())
        // The app is in the background, so the start question waits in notification 1353.
        val question = app.getString(R.string.active_route_dialog_start_route_name, "Praha - Kladno")
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        val shown = shadowOf(notifications).getNotification(1353)
        assertNotNull(shown)
        assertTrue(shown.extras.keySet().any { shown.extras.getCharSequence(it)?.toString() == question })
        assertEquals(3, states().count { it.startsWith("StartIdleCounter") && it != "StartIdleCounter30MinFreeze" })
    }

    @Test
    fun manualMonitoringFollowsTheDriversButtons() {
        val pPref = component.persistentPref()
        val lPref = component.loggedPref()
        // Route monitoring type 0: the manual machine; the driver starts and stops the route and answers its questions.
        pPref.routeMonitoringType(0)
        pPref.speedMonitoringEnabled(true)
        lPref.activeCarId(CAR)
        lPref.lastActivityTypeOrId(1)
        insertRoute()
        startServer()
        startLocationService()

        // The route screen's Start button (ActiveRouteFragment.routeStart).
        Utils.routeStart("start", app, ROUTE, null)
        drive(S1, 50.0, 50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        idle()
        // A minute at the stop, the driver is asked about the arrival; "Loading" opens the activity screen on it,
        // whose confirmation sets it.
        answer(R.string.active_route_dialog_detected_arrival, 6)
        assertEquals(listOf(EAetr.AETR_NAKLADKA.code), opened())
        Utils.changeAetr(app, null, EAetr.AETR_NAKLADKA.toItem(), 1, null)
        // The stop's action confirmed and the stop done (ActiveRouteFragment.sendActionState, setStopDone).
        Utils.sendActionState(app, 601, "Ano", null)
        Utils.setStopDone(component.databaseMain(), 501)
        LocationService.sendResetStateCommand(app)
        drive(S2, 50.0, 12)
        answer(R.string.active_route_dialog_detected_leave, 4)
        assertEquals(listOf(EAetr.AETR_JIZDA_PLNA.code), opened())
        // The Stop button (ActiveRouteFragment.routeStop).
        Utils.routeStop("stop", app, ROUTE, null)

        val messages = sent(messages = 5, actions = 1)
        assertEquals(listOf(1, 2), messages.filter { it.first == 2 }.map { it.second })
        assertEquals(listOf(10, 301, 20), messages.filter { it.first == 1 }.map { it.second })
        assertEquals(0, lPref.activeRouteId())
    }

    @Test
    fun anActivitySetUpWhileStandingAtTheStopDoesNotFinishIt() {
        val pPref = component.persistentPref()
        val lPref = component.loggedPref()
        // Automatic monitoring of a route started with no activity: on arrival the machine sets loading itself.
        pPref.routeMonitoringType(2)
        pPref.speedMonitoringEnabled(true)
        lPref.activeCarId(CAR)
        insertRoute()
        startServer()
        startLocationService()
        Utils.routeStart("start", app, ROUTE, null)
        drive(S1, 50.0, 50)
        stand(6 * 5)
        assertEquals("StopLeaveWait1", states().last())

        // The arrival's setup of loading ends only now, while the vehicle still stands at the stop
        service!!.get().mRouteMonitoring!!.changeAetr("Automat", EAetr.AETR_NAKLADKA.toItem(), 1, null)
        stand(6)

        val stops = component.databaseMain().stopDao().getStopsAll(ROUTE).map { it.stop }
        assertEquals(listOf<Int>(), stops.filter { it.isDone() }.map { it.mIdStop })
    }

    @Test
    fun afterABreakTheRideIsWhatTheRouteMonitoringSettingsSay() {
        val pPref = component.persistentPref()
        val lPref = component.loggedPref()
        pPref.routeMonitoringType(2)
        pPref.speedMonitoringEnabled(true)
        // On the route-monitoring settings screen: after a break, ride on with the activity from before it.
        val screen = Robolectric.buildActivity(RouteMonitoringSettingsActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.list)!!
        list.performItemClick(null, (0 until list.count).first { (list.getItemAtPosition(it) as? SettingsButton)?.type == 5 }, 0)
        val dialog = answer(R.string.settings_route_monitoring_type_ride_rest, 2)
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
        lPref.activeCarId(CAR)
        lPref.lastActivityTypeOrId(EAetr.AETR_JIZDA_PLNA.type)
        insertRoute()
        lPref.activeRouteId(ROUTE)
        startLocationService()

        // Standing away from the stops is a break; the ride after it (to a loading stop, otherwise "ride empty")
        // takes the activity from before the break.
        drive(S1, 50.0, 12)
        stand(6 * 8)
        assertEquals(EAetr.AETR_PRESTAVKA.type, lPref.lastActivityTypeOrId())
        drive(FINISH, 50.0, 6 * 8)
        assertEquals(EAetr.AETR_JIZDA_PLNA.type, lPref.lastActivityTypeOrId())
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
