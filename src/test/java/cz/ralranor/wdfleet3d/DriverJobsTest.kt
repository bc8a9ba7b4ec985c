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
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.ralranor.wdfleet3d.utils.ImageUtils
import android.location.LocationManager
import android.os.Looper
import cz.ralranor.wdfleet3d.utils.TankRulesWorker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Jobs of the driver's screens, each from the main menu of a returning user's new run,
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
    fun workLogStopIsShownFromThePortalsList() {
        val host = run("tap:Work log;tap:context_1_bar_button;edit=shift;tap:Start;tap:back_bar_button;" +
            "tap:Work log;tap:context_2_bar_button;edit=konec;tap:Stop")

        // Stop's own reload of the list is a work beside its messages (Stop, route state) and may reach the
        // portal first; once they are in, the driver's refresh reads the list again
        awaitReceived(host, "messages", 3)
        more(host, "tap:context_3_bar_button")

        // the screen's state rows follow the portal's work-log list, whose entry the Stop closed
        assertTrue(screen(host), screen(host).contains("Stopped\n  Work log state") && screen(host).contains("To: "))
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
    fun photoIsTypedNotedAndSentWithTheRoute() {
        lPref.activeRouteId(501)
        val host = run("tap:Photos and documents;tap:context_1_bar_button")
        assertTrue(host.log.toString(), host.log.any { it.startsWith("system screen") && MediaStore.ACTION_IMAGE_CAPTURE in it })

        val photo = cameraAnswers(host)
        more(host, "tap:Fill in the details")
        more(host, "tap:context_2_bar_button;tap:Dodací list;tap:context_1_bar_button;edit=Dodací list Brno;tap:Confirm;tap:Send")

        val file = awaitReceived(host, "files", 1).getJSONObject(0)
        assertEquals(listOf(photo.name, "1", "Dodací list Brno", "9001", "101"), listOf("FileName", "Type", "Note", "IdDelivery", "IdCar").map { file.getString(it) })
        val sent = server.state().getJSONArray("files").let { f -> f.getJSONObject(f.length() - 1) }
        val bytes = android.util.Base64.decode(sent.getString("_content"), android.util.Base64.DEFAULT)
        assertEquals(64, android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        more(host, "")
        val row = find(host) { it is TextView && it.text.toString() == "Dodací list Brno" } as TextView
        assertEquals(app.getColor(R.color.photo_uploaded), row.currentTextColor)
    }

    @Test
    fun barcodeIsSentAsAMessage() {
        val host = run("tap:Photos and documents;tap:context_4_bar_button;edit=8594001234567;tap:Confirm")

        val message = awaitReceived(host, "messages", 1).getJSONObject(0)
        assertEquals("Barcode 8594001234567", message.getString("MessBody"))
        more(host, "")
        assertTrue(screen(host), screen(host).contains("The barcode was sent"))
    }

    @Test
    fun signatureOfAStopActionAsksForTheSignersNameAndIsSent() {
        lPref.activeRouteId(501)
        val host = run("tap:Routes")
        find(host) { it.getTag(R.id.view_tag_key_position) == 0 }!!.performClick()
        // the route is accepted and its stop order unlocked, so the last stop's signature can go first
        more(host, "tap:Try again;tap:accept_button;tap:Yes;wait:600;tap:route_detail_unlock_reordering_button;tap:Yes;wait:600")
        find(host) { it.id == R.id.action_button && it.getTag(R.id.view_tag_key_action_id) == 8004 }!!.performClick()
        more(host, "tap:Sign;tap:Confirm")
        assertTrue(screen(host), screen(host).contains("Enter a name"))

        more(host, "tap:No;edit=Novák;tap:Confirm")
        assertEquals("SignatureActivity", top(host))
        sign(host)
        more(host, "tap:accept_bar_button")
        more(host, "tap:Confirm and send")

        val file = awaitReceived(host, "files", 1).getJSONObject(0)
        assertEquals(listOf("Novák", "9001"), listOf("Note", "IdDelivery").map { file.getString(it) })
        val action = awaitReceived(host, "actionStates", 1).getJSONObject(0)
        assertEquals(listOf("8004", file.getString("FileName")), listOf("IdStopAction", "textmess").map { action.getString(it) })
        more(host, "")
        assertEquals("ActiveRouteActivity", top(host))
        assertTrue(screen(host), "Podpis příjemce" !in screen(host))
    }

    /** A route started on its screen (Start, the note's Yes): its stop actions are unlocked without opening it again. */
    @Test
    fun routeStartedOnItsScreenUnlocksItsStopActions() {
        val host = run("tap:Routes")
        find(host) { it.getTag(R.id.view_tag_key_position) == 0 }!!.performClick()
        more(host, "tap:Try again;tap:accept_button;tap:Yes;wait:600")
        assertEquals(false, find(host) { it.id == R.id.action_button }?.isClickable)

        more(host, "tap:change_status_button;tap:Yes")
        more(host, "wait:600;tap:Cancel")

        assertEquals(501, lPref.activeRouteId())
        assertTrue(screen(host), find(host) { it.id == R.id.action_button }!!.isClickable)
    }

    /**
     * With automatic route monitoring and speed monitoring on, GPS fixes a minute apart drive to the
     * started route's first stop, stand there and leave: loading at the arrival, driving loaded after it, the stop done.
     */
    @Test
    fun automaticMonitoringRecordsArrivalAndDepartureAtAStop() {
        val host = run("tap:Settings;tap:Basic settings;tap:Route monitoring;tap:Automatic;tap:Cancel;back;back;tap:Routes")
        find(host) { it.getTag(R.id.view_tag_key_position) == 0 }!!.performClick()
        more(host, "tap:Try again;tap:accept_button;tap:Yes;wait:600;tap:change_status_button;tap:Yes")
        more(host, "wait:600;tap:Cancel;back;tap:route_mon_state_route_icon;tap:Yes")
        val lons = listOf(14.4800, 14.4681, 14.4562, 14.4443) + List(8) { 14.4378 } +
            listOf(14.4300, 14.4181, 14.4062, 14.3943, 14.3824, 14.3705, 14.3586, 14.3467)
        more(host, lons.joinToString(";") { "gps:50.0755,$it;wait:61000" })

        // the route's start and state, then the activities the machine set: loading, driving loaded
        val messages = awaitReceived(host, "messages", 4).let { m -> (0 until m.length()).map { m.getJSONObject(it) } }
        assertEquals(listOf(10, 301, 400), messages.filter { it.getInt("Type") == 1 }.map { it.getInt("SubType") })
        val states = awaitReceived(host, "actionStates", 2).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("IdStopAction") } }
        assertEquals(listOf("8001", "8002"), states.sorted())
    }

    /**
     * On a phone held upright, the portal's navigation the built-in one (Maps 2), the trial not started:
     * the route's screen installs the navigation and shows its stops, and navigating to a stop shows and sends its ETA.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun navigatingToAStopShowsAndSendsItsEta() {
        server.stop()
        server.editData { d -> d.getJSONObject("settings").getJSONObject("101").put("Maps", 2) }
        server.start()
        val host = run("tap:Routes;tap:Praha–Brno;tap:Install navigation;tap:Tablet;tap:Try again;tap:accept_button;tap:Yes;wait:600;" +
            "tap:change_status_button;tap:Yes;wait:600;tap:Cancel;wait:600;gps:50.0900,14.3000;tap:navigate_button;wait:1500")

        val eta = awaitReceived(host, "eta", 1).getJSONObject(0)
        assertEquals(listOf("7001", "1"), listOf("IdNextStop", "Status").map { eta.getString(it) })
        more(host, "")
        assertTrue(screen(host), screen(host).contains("Arrival: Today"))
    }

    /** A stop's photo, barcode and print actions, each from its button, reach the portal as the action's state. */
    @Test
    fun photoBarcodeAndPrintActionsOfAStopAreSent() {
        server.stop()
        server.editData { d ->
            d.getJSONArray("routes").getJSONObject(0).getJSONArray("StopList").getJSONObject(2).getJSONArray("ActionList")
                .put(org.json.JSONObject().put("IdStopAction", 8006).put("TypeAction", 5).put("Text", "Kód palety").put("SeqNumber", 3))
                .put(org.json.JSONObject().put("IdStopAction", 8007).put("TypeAction", 7).put("Text", "Tisk dokladů").put("SeqNumber", 4))
        }
        server.start()
        lPref.activeRouteId(501)
        val host = run("tap:Routes")
        find(host) { it.getTag(R.id.view_tag_key_position) == 0 }!!.performClick()
        more(host, "tap:Try again;tap:accept_button;tap:Yes;wait:600;tap:route_detail_unlock_reordering_button;tap:Yes")

        // photo (4): the camera answers as in photoIsTypedNotedAndSentWithTheRoute
        action(host, 8005, "tap:Take a photo")
        cameraAnswers(host)
        more(host, "tap:Confirm and send")
        val file = awaitReceived(host, "files", 1).getJSONObject(0)
        assertEquals("9001", file.getString("IdDelivery"))

        // barcode (5): a camera with autofocus gets the scanner offered; a QR code comes in its preview frame
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_AUTOFOCUS, true)
        action(host, 8006, "tap:Scan")
        val size = android.hardware.Camera.open().let { c -> c.parameters.previewSize.also { c.release() } }
        val code = com.google.zxing.MultiFormatWriter().encode("PALLET-0042", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else 128.toByte() }
        for (y in 0 until 200) for (x in 0 until 200) if (code.get(x, y)) frame[(y + 20) * size.width + x + 20] = 0
        (host.top() as cz.ralranor.wdfleet3d.barcode_scanner.LiveBarcodeScanningActivity).onPreviewFrame(frame, null)
        more(host, "tap:Confirm")

        // print (7): the printer is connected from the stop's print screen (as in temperaturesAreDownloadedShownAndPrinted)
        action(host, 8007, "tap:Connection;tap:Find a printer")
        connectFoundPrinter(host)
        // the host hands a result back by the started screen's intent, which the settings screen (the same
        // class) took over: the stop's print screen is left and opened again
        more(host, "tap:back_bar_button;tap:back_bar_button")
        action(host, 8007, "")
        more(host, "tap:Print the stop report?")
        more(host, "wait:1000")
        more(host, "tap:Mark the action done")

        val states = awaitReceived(host, "actionStates", 3).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        assertEquals(listOf("8005" to file.getString("FileName"), "8006" to "PALLET-0042", "8007" to "Yes"),
            states.map { it.getString("IdStopAction") to it.getString("textmess") }.sortedBy { it.first })
        val printed = java.io.File(app.filesDir, com.epson.eposprint.Print.PRINTED_FILE).readText()
        assertTrue(printed, printed.contains("Odběratel Brno") && printed.contains("PALLET-0042"))
    }

    /** The camera writes the photo where the app's intent asked and comes back with OK; the list takes it on resuming. */
    private fun cameraAnswers(host: StartApp.Host): java.io.File {
        val photo = ImageUtils.getImageFileFromDate(app, lPref.currentImageTimestamp())
        photo.outputStream().use { out ->
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 180, 120)) }.compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
        shadowOf(host.top()).receiveResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null)
        @Suppress("UNCHECKED_CAST")
        (StartApp.Host::class.java.getDeclaredField("stack").apply { isAccessible = true }.get(host) as List<StartApp.Host.Entry>)
            .last().controller.pause().resume()
        return photo
    }

    /** After "Find a printer": the search reads its results after 20 s, then the printer is connected. */
    private fun connectFoundPrinter(host: StartApp.Host) {
        more(host, "wait:21000")
        more(host, "tap:Connect to the printer")
        more(host, "wait:1500")
    }

    /** The driver taps the button of stop action [id] (once the last tap's half second is over), then [steps]. */
    private fun action(host: StartApp.Host, id: Int, steps: String) {
        more(host, "wait:600")
        find(host) { it.id == R.id.action_button && it.getTag(R.id.view_tag_key_action_id) == id }!!.performClick()
        more(host, "")
        more(host, steps)
    }

    /** The first view of the screen that [which] picks (rows with their own click listener, which the host's list tap passes by). */
    private fun find(host: StartApp.Host, which: (View) -> Boolean): View? {
        fun find(v: View): View? = if (which(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(host.top().window.decorView)
    }

    /** A stroke across the signature pad; the pad counts it once it has drawn it on the screen (a frame, drawn here as the display would). */
    private fun sign(host: StartApp.Host) {
        val screen = host.top()
        val pad = find(host) { it.id == R.id.signature_view }!!
        val at = IntArray(2).also { pad.getLocationOnScreen(it) }
        val y = at[1] + pad.height / 2f
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, y, 0))
        for (x in 120..600 step 40) screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x.toFloat(), y + (x % 80), 0))
        pad.draw(android.graphics.Canvas(Bitmap.createBitmap(pad.width, pad.height, Bitmap.Config.ARGB_8888)))
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600f, y, 0))
    }

    @Test
    fun tankRulesAreDownloadedAndTheWorkerFindsTheNearest() {
        // the first download ends while the trial's question covers the list; the driver downloads again
        val host = run("tap:Tank rules;tap:Try again;tap:context_2_bar_button")
        assertTrue(screen(host), screen(host).contains("450.0 km"))
        // a station's navigate button has an image to be seen by (an empty one lays out at 0x0)
        assertTrue(find(host) { it.id == R.id.tank_rule_navigate_button }!!.let { it.width > 0 && it.height > 0 })
        val names = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("WDFleet3D-TankRules.db").path, null, 0)
            .rawQuery("SELECT TaR_loc_name FROM tank_rules WHERE TaR_id_car = 101 ORDER BY TaR_type", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(listOf("Čerpací stanice Humpolec", "Nabíječka Brno"), names)

        // the location service's tank rules worker (the menu started the service) at a fix near Humpolec
        val nearest = ArrayList<TankRulesWorker.TankRulesNearestEvent>()
        val listener = object : Any() {
            @Subscribe
            fun onEvent(event: TankRulesWorker.TankRulesNearestEvent) { nearest += event }
        }
        EventBus.getDefault().register(listener)
        try {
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
    fun temperaturesAreDownloadedShownAndPrinted() {
        server.stop()
        val today = java.time.LocalDate.now().toString()
        server.editData { it.put("temperatures", org.json.JSONArray()
            .put(org.json.JSONObject().put("IdCar", 101).put("DateT", "$today 06:00:00").put("T1", 4.5).put("T1isConnected", 1).put("T2", -18.5).put("T2isConnected", 1))
            .put(org.json.JSONObject().put("IdCar", 101).put("DateT", "$today 07:00:00").put("T1", 5.0).put("T1isConnected", 1).put("T2", -18.0).put("T2isConnected", 1))) }
        server.start()
        // the menu lists Print once the car's settings from the server are in
        val host = run("tap:Settings;tap:back_bar_button;tap:Print;tap:Download again")
        val values = screen(host).lines().map { it.trim() }
        assertTrue(screen(host), "Values" in values && "2" in values)

        more(host, "tap:Show")
        assertEquals("TemperaturesListActivity", top(host))
        assertTrue(screen(host), screen(host).contains("t1: 4,5 °C") && screen(host).contains("t1: 5,0 °C"))

        // the printer is found (the search reads its results after 20 s) and connected in the print settings
        more(host, "tap:back_bar_button;tap:Connection;tap:Find a printer")
        connectFoundPrinter(host)
        assertTrue(screen(host), screen(host).contains("Connected"))

        // sensors t1 and t2, then print
        more(host, "tap:back_bar_button;tap:Sensors;tap:t2;tap:accept_bar_button;tap:Print the temperatures?")
        more(host, "wait:1000")
        val printed = java.io.File(app.filesDir, com.epson.eposprint.Print.PRINTED_FILE).readText()
        assertTrue(printed, printed.contains("Temperature report") && printed.contains("t1") && printed.contains("t2"))
        assertTrue(printed, printed.contains("4,5") && printed.contains("-18,5") && printed.contains("5,0") && printed.contains("-18,0"))
    }
}
