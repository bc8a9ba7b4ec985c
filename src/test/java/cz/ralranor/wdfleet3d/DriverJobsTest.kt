package cz.ralranor.wdfleet3d

import cz.ralranor.wdfleet3d.io.FleetServerProcess
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import de.devland.esperandro.Esperandro
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.utils.TankRulesWorker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Jobs of the driver's screens (issue 8), each from the main menu of a returning user's new run,
 * as StartApp's host drives them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w1280dp-h800dp-land")
class DriverJobsTest {

    private val server = FleetServerProcess()
    private val app = RuntimeEnvironment.getApplication()
    private val lPref get() = Esperandro.getPreferences(LoggedPref::class.java, app)
    private val pPref get() = Esperandro.getPreferences(PersistentPref::class.java, app)

    @Before
    fun startServer() {
        StartApp.Host.freshProcess()
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** A returning user's new run: the start-of-shift settings are confirmed, then [steps] from the menu. */
    private fun run(steps: String, quietMillis: Long = 3_000): StartApp.Host {
        lPref.apply {
            loggedCompany("ACME"); loggedUsername("novak"); loggedPassword("heslo123"); rememberLogin(true)
            activeCarId(101); activeCarName("1AB 2345"); haveDownloadedData(true)
        }
        pPref.initialisedVersion(5120)
        val host = StartApp.Host(true, "tap:Driver 1;tap:Novák Jan;tap:Novák Jan;tap:Yes;" +
            "tap:Check the car and the drivers before you start;$steps")
        host.prepareDevice(server.url, true)
        settleStart()
        host.launch()
        host.runUntilSettled(90_000, quietMillis)
        println(host.describeScreen())
        return host
    }

    /** The app's start sends broadcasts from its worker threads; the host's own idling copes with them, launch's does not. */
    private fun settleStart() = repeat(10) {
        Thread.sleep(50)
        StartApp.Host.idle()
    }

    private fun top(host: StartApp.Host) = host.top().javaClass.simpleName

    /** The driver's next steps on the screen the host has reached. */
    @Suppress("UNCHECKED_CAST")
    private fun more(host: StartApp.Host, steps: String, quietMillis: Long = 3_000) {
        val queue = StartApp.Host::class.java.getDeclaredField("steps").apply { isAccessible = true }.get(host) as java.util.Deque<String>
        steps.split(";").filter { it.isNotBlank() }.forEach { queue.add(it) }
        host.runUntilSettled(60_000, quietMillis)
        println(host.describeScreen())
    }

    private fun count(table: String): Int = FleetApp.getComponent(app).databaseMain().openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    /** Runs the host until the server stand-in holds [n] records of [kind]. */
    private fun awaitReceived(host: StartApp.Host, kind: String, n: Int): org.json.JSONArray {
        val end = System.currentTimeMillis() + 30_000
        while (server.received(kind).length() < n && System.currentTimeMillis() < end) host.runUntilSettled(500, 100)
        return server.received(kind)
    }

    private fun screen(host: StartApp.Host) = host.describeScreen().substringAfter("SCREEN:")

    @Test
    fun logoutWipesTheCarDataAndOpensTheLogin() {
        val host = run("tap:Settings")
        assertTrue(count("drivers") > 0)

        more(host, "tap:Log out")

        assertEquals("LoginActivity", top(host))
        assertEquals(0, count("drivers"))
        assertTrue(lPref.loggedUsername().isNullOrEmpty())
    }

    @Test
    fun trailerIsAttachedAndDetached() {
        val host = run("tap:Accessories;tap:Trailer;tap:NAV-123;tap:On")
        more(host, "tap:Trailer;tap:Off")

        val bodies = awaitReceived(host, "messages", 2).let { m -> (0 until m.length()).map { m.getJSONObject(it).getString("MessBody") } }
        assertEquals(listOf("pripojen NAV-123", "odpojen NAV-123"), bodies)
        assertTrue(screen(host), screen(host).contains("Návěs Schmitz (NAV-123)\n  Off"))
    }

    @Test
    fun carCostIsCheckedAndSent() {
        val host = run("tap:Car costs;tap:context_1_bar_button;tap:accept_bar_button")
        assertTrue(screen(host), screen(host).contains("Fill in the required items: Amount, Description, Type"))

        more(host, "tap:OK;tap:Type;tap:context_2_bar_button;tap:Nafta;tap:context_1_bar_button;tap:Description;edit=Tankování Humpolec;tap:Confirm")
        more(host, "tap:Amount;tap:key_4;tap:key_5;tap:point;tap:key_3;tap:accept_bar_button")
        more(host, "tap:Total price;tap:key_1;tap:key_8;tap:key_5;tap:key_0;tap:accept_bar_button;tap:accept_bar_button")

        val cost = awaitReceived(host, "carCosts", 1).getJSONObject(0)
        assertEquals(listOf("Nafta", "Tankování Humpolec", "45.3", "1850.0"), listOf("Typ", "Popis", "Mnozstvi", "Cenacelkem").map { cost.getString(it) })
        assertTrue(screen(host), screen(host).contains("850,00 CZK"))
    }

    @Test
    fun signatureAsksForTheSignersName() {
        val host = run("tap:Photos and documents;tap:context_3_bar_button;tap:Confirm")
        assertTrue(screen(host), screen(host).contains("Enter a name"))

        more(host, "tap:No;edit=Novák;tap:Confirm")
        assertEquals("SignatureActivity", top(host))
    }

    @Test
    fun tankRulesAreDownloadedAndTheWorkerFindsTheNearest() {
        val host = run("tap:Tank rules;tap:Try again")
        assertTrue(screen(host), screen(host).contains("450.0 km"))
        val names = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("WDFleet3D-TankRules.db").path, null, 0)
            .rawQuery("SELECT TaR_loc_name FROM tank_rules WHERE TaR_id_car = 101 ORDER BY TaR_type", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(listOf("Čerpací stanice Humpolec", "Nabíječka Brno"), names)

        // the location service's tank rules worker, as the menu starts the service, at a fix near Humpolec
        val nearest = ArrayList<TankRulesWorker.TankRulesNearestEvent>()
        val listener = object : Any() {
            @Subscribe
            fun onEvent(event: TankRulesWorker.TankRulesNearestEvent) { nearest += event }
        }
        EventBus.getDefault().register(listener)
        try {
            Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
            val end = System.currentTimeMillis() + 20_000
            while (nearest.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 49.55; longitude = 15.35; accuracy = 5f; time = System.currentTimeMillis()
                })
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
                Thread.sleep(200)
            }
        } finally {
            EventBus.getDefault().unregister(listener)
        }
        assertEquals("Čerpací stanice Humpolec", nearest.firstOrNull()?.name)
    }

    @Test
    fun tyrePressureShowsEachWheel() {
        server.stop()
        server.editData { it.put("tires", org.json.JSONObject().put("101", org.json.JSONArray()
            .put(org.json.JSONObject().put("position", "00").put("pressure", 8.5).put("temperature", 24).put("inflationLevelCode", 2))
            .put(org.json.JSONObject().put("position", "01").put("pressure", 6.1).put("temperature", 31).put("inflationLevelCode", 4)))) }
        server.start()

        val host = run("tap:Tyre pressure")

        val shown = screen(host)
        assertTrue(shown, shown.contains("8.5\n") && shown.contains("24°C") && shown.contains("6.1\n") && shown.contains("31°C"))
    }

    @Test
    fun temperaturesAreDownloadedAndShown() {
        server.stop()
        val today = java.time.LocalDate.now().toString()
        server.editData { it.put("temperatures", org.json.JSONArray()
            .put(org.json.JSONObject().put("IdCar", 101).put("DateT", "$today 06:00:00").put("T1", 4.5).put("T1isConnected", 1))
            .put(org.json.JSONObject().put("IdCar", 101).put("DateT", "$today 07:00:00").put("T1", 5.0).put("T1isConnected", 1))) }
        server.start()
        // the menu lists Print once the car's settings from the server are in
        val host = run("tap:Settings;tap:back_bar_button;tap:Print;tap:Download again")
        val values = screen(host).lines().map { it.trim() }
        assertTrue(screen(host), "Values" in values && "2" in values)

        more(host, "tap:Show")
        assertEquals("TemperaturesListActivity", top(host))
        assertTrue(screen(host), screen(host).contains("t1: 4,5 °C") && screen(host).contains("t1: 5,0 °C"))
    }
}
