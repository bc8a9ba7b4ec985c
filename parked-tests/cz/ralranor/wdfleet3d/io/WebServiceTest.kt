package cz.ralranor.wdfleet3d.io

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.FleetComponent
import cz.ralranor.wdfleet3d.io.webservices.EWebServices
import cz.ralranor.wdfleet3d.io.webservices.WebServiceBase
import cz.ralranor.wdfleet3d.push.FirebaseHost
import cz.ralranor.wdfleet3d.push.PushMessagingListenerService
import cz.ralranor.wdfleet3d.services.OfflineSenderService
import cz.ralranor.wdfleet3d.services.job.FileDownloadService
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.utils.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The app's server jobs against the server stand-in (stubs/server/fleet_server.py), reached through
 * the app's own test server setting.
 */
@RunWith(RobolectricTestRunner::class)
class WebServiceTest {

    private val server = FleetServerProcess()
    private lateinit var app: Application
    private lateinit var component: FleetComponent

    @Before
    fun setUp() {
        server.start()
        app = ApplicationProvider.getApplicationContext()
        component = FleetApp.getComponent(app)
        component.persistentPref().testApi(true)
        component.persistentPref().testApiUrl(server.url)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun loginSucceedsForUserOfDataFileAndIsRefusedForWrongPassword() {
        val ok = awaitResult(26) { component.webService().loginAccess("ACME", "novak", "heslo123", -1) }
        assertEquals(1, ok.getIntExtra("webservice_result_code", -100))

        val refused = awaitResult(26) { component.webService().loginAccess("ACME", "novak", "spatne", -1) }
        assertEquals(0, refused.getIntExtra("webservice_result_code", -100))
    }

    @Test
    fun carChoiceAndFirstDownloadFillTheDatabase() {
        chooseCarAndDownload()

        assertEquals(listOf("1AB 2345", "2CD 6789"), column("SELECT Ca_identify FROM cars ORDER BY Ca_identify"))
        assertEquals(listOf("Praha–Brno"), column("SELECT Ro_route_name FROM routes"))
        assertEquals(listOf("Sklad Praha", "Jihlava – přestávka", "Odběratel Brno"),
            column("SELECT St_destination FROM stops WHERE St_id_route = 501 ORDER BY St_stop_order"))
        assertEquals("5", column("SELECT COUNT(*) FROM stop_actions").single())
        assertEquals(listOf("Dobrý den, trasa Praha–Brno je připravena.", "Nakládka v Praze od 8:00."),
            column("SELECT Me_mess_body FROM messages ORDER BY Me_mess_id"))
        assertEquals("3", column("SELECT COUNT(*) FROM drivers").single())
        assertEquals(listOf("CMR.pdf"), column("SELECT Fi_name FROM files WHERE Fi_id_route = 501"))
        // the settings block of the car sets driver 1 (the stored id was "none")
        assertEquals(11, component.loggedPref().activeDriver1Id())
    }

    @Test
    fun periodicSyncReportsPositionAndBringsDispatcherChanges() {
        chooseCarAndDownload()
        server.stop()
        val later = LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        server.editData { data ->
            data.getJSONArray("messages").put(org.json.JSONObject()
                .put("MessId", 4010).put("Idcar", 101).put("MessType", 2).put("MessStatus", "not_read")
                .put("MessFrom", "Dispečink").put("MessBody", "Změna: vykládka až od 14:00.").put("MessTime", later).put("UpdateTime", later))
            val route = data.getJSONArray("routes").getJSONObject(0)
            route.put("Note", "Objížďka zrušena").put("UpdateTime", later)
        }
        server.start()

        awaitResult(3) { GetDataService.enqueueWorkIfIsNotScheduled(app) }

        assertTrue(column("SELECT Me_mess_body FROM messages").contains("Změna: vykládka až od 14:00."))
        assertEquals(listOf("Objížďka zrušena"), column("SELECT Ro_note FROM routes WHERE Ro_id_route = 501"))
        assertTrue(server.received("positions").length() > 0)
    }

    @Test
    fun messageSentOfflineIsQueuedAndResentWhenServerIsBack() {
        login()
        chooseCar()
        component.loggedPref().haveDownloadedData(true)
        server.stop()

        val offline = awaitResult(6) {
            component.webService().sendMessageToPortal(101, 0, "Jsem na místě", 50.07, 14.43, 0,
                "2026-01-01 10:00:00", 77L, 0, false, -1)
        }
        assertEquals(-101, offline.getIntExtra("webservice_result_code", -100))
        assertEquals(listOf("6"), column("SELECT Rq_action FROM requests", requestsDb()))

        server.start()
        Robolectric.buildService(OfflineSenderService::class.java).create().startCommand(0, 1)
        awaitUntil { server.received("messages").length() == 1 }

        assertEquals("Jsem na místě", server.received("messages").getJSONObject(0).getString("MessBody"))
    }

    @Test
    fun routeFileDownloads() {
        chooseCarAndDownload()
        val lPref = component.loggedPref()
        val target = File(FileUtils.getWdFleetDir(app), FileUtils.getFileNameWithSignature(601L, "CMR.pdf", lPref))

        FileDownloadService.downloadRouteFile(app, 501L, 601L)
        awaitUntil { target.exists() }

        assertTrue(target.readText().startsWith("%PDF-1.4"))
        assertEquals(1, server.received("downloads").length())
    }

    @Test
    fun pushMessageStartsSyncAndNewTokenIsSent() {
        login()
        chooseCar()
        component.loggedPref().haveDownloadedData(true)
        FirebaseHost.start(app)
        val service = Robolectric.setupService(PushMessagingListenerService::class.java)

        awaitResult(27) { FirebaseHost.issueToken(app, service, "fcm:token-1") }
        assertEquals("fcm:token-1", server.received("pushTokens").getJSONObject(0).getString("IdGCM"))

        awaitResult(3) { FirebaseHost.deliver(service, mapOf("typ" to "D", "carid" to "101")) }
        assertTrue(server.received("positions").length() > 0)
    }

    // ---------------------------------------------------------------------------------------------

    private fun login() {
        val result = awaitResult(26) { component.webService().loginAccess("ACME", "novak", "heslo123", -1) }
        assertEquals(1, result.getIntExtra("webservice_result_code", -100))
        // what LoginActivity stores after a successful login
        component.loggedPref().apply {
            loggedCompany("ACME")
            loggedUsername("novak")
            loggedPassword("heslo123")
        }
    }

    private fun chooseCar() {
        awaitResult(2) { component.webService().getCarsList(-1) }
        component.loggedPref().activeCarId(101)
        component.loggedPref().activeCarName("1AB 2345")
    }

    /** Login, car 101 and the download steps of GetDataActivity that fill the database. */
    private fun chooseCarAndDownload() {
        login()
        chooseCar()
        val web = component.webService()
        awaitResult(10) { web.getDriversList(-1, -2) }
        awaitResult(3) { web.getWdFleetData(false, -1, -2) }
        component.loggedPref().haveDownloadedData(true)
    }

    private fun requestsDb() =
        (EWebServices.SEND_MESS_TO_PORTAL.instance(app) as WebServiceBase).mRequestsDb.openHelper.readableDatabase

    private fun column(sql: String, db: androidx.sqlite.db.SupportSQLiteDatabase = component.databaseMain().openHelper.readableDatabase): List<String> =
        db.query(sql).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /** Starts a web service call and waits for its result broadcast (cz.ralranor.wdfleet.intent.<action>). */
    private fun awaitResult(action: Int, start: () -> Unit): Intent {
        var received: Intent? = null
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received = intent
            }
        }
        ContextCompat.registerReceiver(app, receiver, IntentFilter("cz.ralranor.wdfleet.intent.$action"), ContextCompat.RECEIVER_NOT_EXPORTED)
        try {
            start()
            awaitUntil { received != null }
        } finally {
            app.unregisterReceiver(receiver)
        }
        return received!!
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
