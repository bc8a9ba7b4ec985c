/*
 * Runs the app's web service calls, background jobs and screens under Robolectric against a local
 * fleet server process started fresh for each test. The app is pointed at that server through the
 * test-API preferences. Most calls report back by broadcasting an intent whose action ends in a
 * number; awaitResult registers a receiver for that action before it starts the call, and the
 * tests check the intent's webservice_result_code. Helpers build the logged-in state in order
 * (login, then car choice, then the first download), and the tests then read the app's database
 * through SQL or ask the server what it received.
 */
package cz.ralranor.wdfleet3d.io

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.content.ContextCompat
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.FleetComponent
import cz.ralranor.wdfleet3d.StartApp
import cz.ralranor.wdfleet3d.push.FirebaseHost
import cz.ralranor.wdfleet3d.push.PushMessagingListenerService
import cz.ralranor.wdfleet3d.services.OfflineSenderService
import cz.ralranor.wdfleet3d.services.job.FileDownloadService
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.ui.activities.GetDataActivity
import cz.ralranor.wdfleet3d.utils.FileUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The app's server jobs against the server stand-in, reached through the app's test server setting. */
@RunWith(RobolectricTestRunner::class)
class WebServiceTest {

    /**
     * A new server with its own state file for each test; stopping and starting again keeps the
     * same port, so the URL stored in the preferences stays valid.
     */
    private val server = FleetServerProcess()
    private lateinit var app: Application
    private lateinit var c: FleetComponent

    @Before
    fun setUp() {
        // The server starts first, because its port is only known once it runs and the URL below
        // is built from that port.
        server.start()
        // each test is a new process of the app
        StartApp.Host.freshProcess()
        app = RuntimeEnvironment.getApplication()
        c = FleetApp.getComponent(app)
        // Both preferences are set after the fresh process, so every request of this test goes to
        // the local server.
        c.persistentPref().testApi(true)
        c.persistentPref().testApiUrl(server.url)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun loginSucceedsForUserOfDataFileAndIsRefusedForWrongPassword() {
        // A right password gives result code 1 and a wrong one gives 0; -100 would mean the extra
        // was missing.
        assertEquals(1, login("heslo123"))
        assertEquals(0, login("spatne"))
    }

    @Test
    fun carChoiceAndFirstDownloadFillTheDatabase() {
        download()
        assertEquals(listOf("1AB 2345", "2CD 6789"), column("SELECT Ca_identify FROM cars ORDER BY 1"))
        assertEquals(listOf("Sklad Praha", "Jihlava – přestávka", "Odběratel Brno"),
            column("SELECT St_destination FROM stops WHERE St_id_route = 501 ORDER BY St_stop_order"))
        // One UNION ALL query returns four counts in order: stop actions, drivers, messages, and
        // files named CMR.pdf.
        assertEquals(listOf("5", "3", "2", "1"), column("SELECT COUNT(*) FROM stop_actions UNION ALL SELECT COUNT(*) FROM drivers " +
            "UNION ALL SELECT COUNT(*) FROM messages UNION ALL SELECT COUNT(*) FROM files WHERE Fi_name = 'CMR.pdf'"))
        // the car's settings block sets driver 1
        assertEquals(11, c.loggedPref().activeDriver1Id())
    }

    @Test
    fun periodicSyncReportsPositionAndBringsDispatcherChanges() {
        download()
        // The state file is edited only while the server is stopped, and the restart then serves
        // the edited data.
        server.stop()
        // The edits are stamped one minute ahead of now, later than the download that just ran.
        val later = LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        server.editData { data ->
            data.getJSONArray("messages").put(JSONObject().put("MessId", 4010).put("Idcar", 101).put("MessType", 2)
                .put("MessStatus", "not_read").put("MessFrom", "Dispečink").put("MessBody", "Změna").put("MessTime", later).put("UpdateTime", later))
            data.getJSONArray("routes").getJSONObject(0).put("Note", "Objížďka zrušena").put("UpdateTime", later)
        }
        server.start()
        // Counts the positions already received, so the check below can prove the sync sent at
        // least one more.
        val positions = server.received("positions").length()

        awaitResult(3) { GetDataService.enqueueWorkIfIsNotScheduled(app) }

        assertTrue(column("SELECT Me_mess_body FROM messages").contains("Změna"))
        assertEquals(listOf("Objížďka zrušena"), column("SELECT Ro_note FROM routes WHERE Ro_id_route = 501"))
        assertTrue(server.received("positions").length() > positions)
    }

    @Test
    fun messageSentOfflineIsQueuedAndResentWhenServerIsBack() {
        chooseCar()
        c.loggedPref().haveDownloadedData(true)
        server.stop()

        // With the server down the call still broadcasts a result; -101 is the code expected for
        // that offline case.
        val offline = awaitResult(6) {
            c.webService().sendMessageToPortal(101, 0, "Jsem na místě", 50.07, 14.43, 0, "2026-01-01 10:00:00", 77L, 0, false, -1)
        }
        assertEquals(-101, offline.getIntExtra("webservice_result_code", -100))

        server.start()
        // The device is given internet access before the offline sender is started by hand, with
        // start id 1.
        online()
        Robolectric.buildService(OfflineSenderService::class.java).create().startCommand(0, 1)
        // Passes once the server holds exactly one received message, the one queued while it was
        // down.
        awaitUntil { server.received("messages").length() == 1 }
        assertEquals("Jsem na místě", server.received("messages").getJSONObject(0).getString("MessBody"))
    }

    @Test
    fun stopActionStateIsConfirmedByTheServer() {
        chooseCar()
        c.loggedPref().haveDownloadedData(true)

        val result = awaitResult(8) { c.webService().setRouteStopActionMess(8001, "2026-01-01 10:00:00", 50.07, 14.43, "12500", -1) }
        assertEquals(1, result.getIntExtra("webservice_result_code", -100))
        // The server records the sent state text under textmess.
        assertEquals("12500", server.received("actionStates").getJSONObject(0).getString("textmess"))
    }

    @Test
    fun routeFileDownloads() {
        download()
        // The local file name comes from FileUtils, built from the file id, the name and the
        // logged-in preferences.
        val target = File(FileUtils.getWdFleetDir(app), FileUtils.getFileNameWithSignature(601L, "CMR.pdf", c.loggedPref()))

        FileDownloadService.downloadRouteFile(app, 501L, 601L)
        awaitUntil { target.exists() }
        // Only the PDF header of the downloaded file is checked.
        assertTrue(target.readText().startsWith("%PDF-1.4"))
    }

    @Test
    fun pushMessageStartsSyncAndNewTokenIsSent() {
        chooseCar()
        c.loggedPref().haveDownloadedData(true)
        // Firebase is started before the messaging service is set up, since the token and push
        // calls below go through it.
        FirebaseHost.start(app)
        val service = Robolectric.setupService(PushMessagingListenerService::class.java)

        // Issuing a new token must send it to the server, which stores it as IdGCM.
        awaitResult(27) { FirebaseHost.issueToken(app, service, "fcm:token-1") }
        assertEquals("fcm:token-1", server.received("pushTokens").getJSONObject(0).getString("IdGCM"))

        awaitResult(3) { FirebaseHost.deliver(service, mapOf("typ" to "D", "carid" to "101")) }
        // This push must start a sync, which shows up as positions reaching the server.
        assertTrue(server.received("positions").length() > 0)
    }

    /** What LoginActivity sends, and stores after a successful login. */
    private fun login(password: String): Int {
        // Stores the credentials first, as the login screen does, and then passes them to the call
        // again.
        c.loggedPref().apply { loggedCompany("ACME"); loggedUsername("novak"); loggedPassword(password) }
        return awaitResult(26) { c.webService().loginAccess("ACME", "novak", password, -1) }.getIntExtra("webservice_result_code", -100)
    }

    /** What SelectCarActivity does: the company's cars, then the one picked. */
    private fun chooseCar() {
        assertEquals(1, login("heslo123"))
        // The car list is fetched from the server, but car 101 is then picked by writing the same
        // preferences the car screen writes.
        awaitResult(2) { c.webService().getCarsList(-1) }
        c.loggedPref().activeCarId(101)
        c.loggedPref().activeCarName("1AB 2345")
    }

    /** The car's first download, by GetDataActivity's steps. */
    private fun download() {
        chooseCar()
        // Setting up the activity starts its download steps, and the haveDownloadedData flag marks
        // that they are done.
        Robolectric.buildActivity(GetDataActivity::class.java).setup()
        awaitUntil { c.loggedPref().haveDownloadedData() }
    }

    /** The device is on a network with internet access (the host's part). */
    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Applies the capabilities to the network the connectivity manager reports as active.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Runs raw SQL on the app's main database and returns column 0 of each row as a string, in row
     * order.
     */
    private fun column(sql: String): List<String> = c.databaseMain().openHelper.readableDatabase.query(sql)
        .use { q -> generateSequence { if (q.moveToNext()) q.getString(0) else null }.toList() }

    /** Starts a web service call and waits for its result broadcast (cz.ralranor.wdfleet.intent.<action>). */
    private fun awaitResult(action: Int, start: () -> Unit): Intent {
        var received: Intent? = null
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received = intent
            }
        }
        // Registered before the call starts, so a broadcast sent at once is not missed; not
        // exported, so only the app's own broadcasts arrive.
        ContextCompat.registerReceiver(app, receiver, IntentFilter("cz.ralranor.wdfleet.intent.$action"), ContextCompat.RECEIVER_NOT_EXPORTED)
        try {
            start()
            awaitUntil { received != null }
        } finally {
            app.unregisterReceiver(receiver)
        }
        // awaitUntil returns only once received is set, so it is non-null here.
        return received!!
    }

    private fun awaitUntil(condition: () -> Boolean) {
        // Fails after 30 s of real time; each round idles the main looper and then sleeps 20 ms so
        // background threads can progress.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
