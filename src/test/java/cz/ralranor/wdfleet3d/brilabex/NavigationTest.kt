/*
 * Drives the route screen, free navigation and the navigation launcher under Robolectric, and
 * checks what reaches the Brilabex SDK by reading its itinerary back through ApiItinerary,
 * together with the ETA shown and queued for the server. The @Before seed grants location
 * permission and puts the simulated device in Prague. It also writes the navigation data's ini
 * file, stores route 100 for car 9 with one stop and one position, and selects that route; every
 * test starts from this state. Asynchronous results are awaited by polling while advancing the
 * main looper in 100 ms steps.
 */
package cz.ralranor.wdfleet3d.brilabex

import android.Manifest
import android.app.Activity
import android.location.Location
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.work.impl.WorkManagerImpl
import com.brilabex.sdk.api.ApiItinerary
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.model.*
import cz.ralranor.wdfleet3d.model.eta.Eta
import cz.ralranor.wdfleet3d.storage.converter.*
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.ui.activities.*
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/** Navigation as the driver meets it: the route screen and free navigation drive the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FleetApp::class)
class NavigationTest {
    private val app get() = RuntimeEnvironment.getApplication() as FleetApp
    private val c get() = FleetApp.getComponent(app)
    /**
     * Shadow location manager; the locations simulated through it are what the app sees as the
     * device position.
     */
    private val gps get() = shadowOf(app.getSystemService(android.location.LocationManager::class.java))
    private val prague = doubleArrayOf(50.08804, 14.42076)
    private val jihlava = doubleArrayOf(49.39610, 15.59124)
    private val brno = doubleArrayOf(49.19522, 16.60796)

    /**
     * Simulates a GPS location at p, given as latitude then longitude, timestamped now.
     */
    private fun fix(p: DoubleArray) = gps.simulateLocation(Location("gps").apply { latitude = p[0]; longitude = p[1]; time = System.currentTimeMillis() })
    /**
     * Straight-line distance in metres, read from the one-element array that
     * Location.distanceBetween writes into.
     */
    private fun metres(a: DoubleArray, b: DoubleArray) = FloatArray(1).also { Location.distanceBetween(a[0], a[1], b[0], b[1], it) }[0]

    private fun <T : Any> await(get: () -> T?): T {
        // Up to 1500 rounds, each advancing the main looper's clock by 100 ms and sleeping 10 ms
        // of real time for other threads, about 150 s of looper time in all. It returns the first
        // non-null value and throws once the rounds run out.
        repeat(1500) { get()?.let { return it }; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /**
     * Turns a false condition into null so await keeps polling; a true one ends the wait.
     */
    private fun waitFor(condition: () -> Boolean) = await { condition().takeIf { it } }

    /**
     * Any exception from the SDK counts as an empty itinerary, so a poll over it simply tries
     * again.
     */
    private fun itinerary() = try { ApiItinerary.getItineraryList("default", 1) } catch (e: Exception) { arrayListOf() }

    /**
     * Collects every TextView in the view tree, depth-first in child order.
     */
    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /** Opens the dialog the screen asked for, taps [item] there and hands the answer back; returns the dialog's texts. */
    private fun answer(screen: Activity, item: Int): String {
        // Waits until the screen has started an activity for result; that intent is then used to
        // build the select dialog.
        val asked = await { shadowOf(screen).nextStartedActivityForResult }
        val dialog = Robolectric.buildActivity(DialogSimpleSelectActivity::class.java, asked.intent).setup().get()
        val shown = texts(dialog.window.decorView)
        // Takes the first text containing the wanted string, which throws if none does, then walks
        // up to the nearest clickable ancestor, because the TextView itself may not take clicks.
        var v: View = shown.first { it.text.contains(app.getString(item)) }
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        // Hands the dialog's result code and data back to the waiting screen, as if the dialog had
        // finished.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
        // All the dialog's texts joined with |, so callers can look for a message anywhere in the
        // dialog.
        return shown.joinToString("|") { it.text }
    }

    @Before
    fun seed() {
        // Location access must be granted and the GPS provider enabled so the app can read the
        // simulated locations.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        gps.setProviderEnabled("gps", true)
        fix(prague)
        // the navigation data as its installer lays it down
        File(app.getExternalFilesDir(null), "BrilabexLib/Android").apply { mkdirs() }.resolve("wdfleet.ini").writeText("{\"version\":\"22.4.2\"}")
        // route 100 of car 9 with its stop in Brno and a position on the way, stored as the server data is
        c.databaseMain().routeDao().insert(RoutesSchemaConverter.getValues(RouteApiModel(mIdRoute = 100, mRouteName = "Route 100", mIdCar = 9,
            mStatus = 1, mDateStart = "2020-01-01 08:00:00", mDateEnd = "2030-01-01 08:00:00", mToEw = 48.14816, mToEl = 17.10674)))
        c.databaseMain().stopDao().insert(StopSchemaConverter.getValues(StopApiModel(mIdStop = 1000, mlIdRoute = 100, mStopOrder = 1,
            mLatitude = brno[0], mLongitude = brno[1], mCity = "Brno")))
        // The position on the way lies at Jihlava and belongs to route 100 and stop 1000; the
        // first test expects it to become visited there.
        DatabasePositions.buildDatabase(app).positionDao().insertAll(arrayListOf(PositionsSchemaConverter.getValues(PositionApiModel(100, 1000, jihlava[0], jihlava[1]), false)))
        // Car 9 with driver 5 is logged in and route 100 is active, so the route screen opens on
        // that route.
        c.loggedPref().apply { activeCarId(9); activeDriver1Id(5); activeRouteId(100) }
        c.persistentPref().navigation(2)
    }

    /**
     * Backdates the restricted-routes timestamp by the given minutes before the screen is built.
     * The tests pass 1 to stay within the trial and 6 to be past it.
     */
    private fun openRoute(trialStartedMinutesAgo: Long) =
        c.persistentPref().restrictedRoutesTimestamp(System.currentTimeMillis() - trialStartedMinutesAgo * 60_000).let {
            Robolectric.buildActivity(ActiveRouteActivity::class.java, ActiveRouteActivity.getIntent(app)).setup().get()
        }

    @Test
    fun routeOnTheRouteScreenBecomesAnItineraryWithEtasAndFollowsTheDriver() {
        val screen = openRoute(1)
        // the stand-in holds no licence for the precomputed route (the default): its message comes with the waypoints route
        val dialog = answer(screen, R.string.info_dipatcher_changed_route)
        assertTrue(dialog, dialog.contains(app.getString(R.string.navigation_dialog_error_license)))
        // The itinerary holds 1, the position passed on the way, and then -1000, which is stop
        // 1000 with its id negated.
        waitFor { itinerary().map { it.id } == listOf(1, -1000) }

        // the ETA shown in the stop list: from the truck through the position to the stop, as roads run
        val eta = await {
            val list = screen.findViewById<ListView>(R.id.list)!!.adapter
            (0 until list.count).mapNotNull { list.getItem(it) as? Eta }.firstOrNull { it.stop.mIdStop == 1000 && it.distance > 0 }
        }
        // The expected road distance is the two straight legs Prague–Jihlava–Brno times 1.3,
        // accepted within 1 %. About 114 km plus 77 km straight, roughly 191 km, gives about 248
        // km.
        val road = (metres(prague, jihlava) + metres(jihlava, brno)) * 1.3
        assertEquals(road, eta.distance.toDouble(), road * 0.01)
        // and the same ETA queued to go to the server with the next data request
        val sent = await {
            var request: JSONObject? = null
            // Reads WorkManager's stored work on a separate thread, because its Room database
            // refuses main-thread queries. It takes the first input request whose JSON has isEtaOn
            // set.
            thread { request = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().let { dao -> dao.getAllWorkSpecIds()
                .map { JSONObject(dao.getWorkSpec(it)!!.input.getString("request") ?: "{}") }.firstOrNull { it.optBoolean("isEtaOn") } } }.join()
            request
        }
        // The queued request carries the shown distance as destination and stop 1000 as the next
        // stop.
        assertEquals(listOf(eta.distance, 1000), listOf(sent.getInt("destination"), sent.getInt("idNextStop")))

        // Moving the device to the position's point should mark that position visited, both in the
        // SDK itinerary and in the positions database.
        fix(jihlava)
        waitFor { itinerary().firstOrNull { !it.isVisited }?.id == -1000 }
        waitFor { DatabasePositions.buildDatabase(app).positionDao().getPositions(1000, 100).single().mVisited == true }
    }

    @Test
    fun afterTheTrialTheRouteScreenStartsNoNavigation() {
        val screen = openRoute(6)
        // the server stand-in never activates the app, so the trial gate stands
        val dialog = answer(screen, R.string.cancel)
        assertTrue(dialog, dialog.contains(app.getString(R.string.dialog_activate_title)))
        // No fragment tagged brilabex was added, which the test reads as no navigation having
        // started.
        assertNull(screen.supportFragmentManager.findFragmentByTag("brilabex"))
    }

    @Test
    fun theSetOffRouteDistanceReachesTheNavigationSettingsAtLaunch() {
        // A settings override file in the navigation data folder, preset to 25 for the off-route
        // distance key.
        val ini = File(app.getExternalFilesDir(null), "BrilabexLib/Android/settings_overload.ini")
        ini.writeText("[RuntimeSettings]\nm_nOffRoutePrecomputedDistance=25\n")
        c.persistentPref().brilabexOffRouteDistance(2)
        var launched = false
        // The trampoline scheduler runs the launch work on the calling thread, and the callback
        // only records that the launch finished.
        BrilabexLibUtils.preLaunchBrilabex(app, c.persistentPref(), null, false, { launched = true }, io.reactivex.rxjava3.schedulers.Schedulers.trampoline())
        waitFor { launched }
        // After launch the preference value 2 must stand in the file as an exact line of its own.
        assertTrue(ini.readText(), "m_nOffRoutePrecomputedDistance=2" in ini.readLines())
    }

    @Test
    fun freeNavigationToAChosenPointStarts() {
        // Free navigation gets its target only as a NavigationItem extra, with no route behind it.
        Robolectric.buildActivity(NavigationActivity::class.java, android.content.Intent(app, NavigationActivity::class.java)
            .putExtra("navigation_item", NavigationItem(brno[0], brno[1]))).setup()
        // The itinerary reports longitude as rounded degrees times 100000, so Brno's 16.60796
        // becomes 1660796.
        waitFor { itinerary().map { it.longitude } == listOf(Math.round(brno[1] * 100000).toInt()) }
    }
}
