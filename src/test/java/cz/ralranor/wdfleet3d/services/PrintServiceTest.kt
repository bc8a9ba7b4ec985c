/*
 * Drives PrintService through start commands the way Android would. Before each test, the service
 * finds a printer and connects to it; the test then sends one print command. What reached the
 * paper is read back from the Print.PRINTED_FILE file in the app's files dir. The test registers
 * itself on the default EventBus to collect the service's PrintStateEvents, so setup can check the
 * found-device and connected states.
 */
package cz.ralranor.wdfleet3d.services

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.epson.eposprint.Print
import com.epson.epsonio.DeviceInfo
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.Temperature
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration

/**
 * Finding the printer stand-in, connecting to it and printing through PrintService; what was
 * printed is read back from the stand-in's file.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = FleetApp::class)
class PrintServiceTest {

    private val app = RuntimeEnvironment.getApplication() as FleetApp
    /**
     * Every state reported, in arrival order; setup checks that found-device occurs somewhere and
     * that connected is the newest.
     */
    private val states = ArrayList<Int>()
    /**
     * Device names of the latest event, copied. Setup expects exactly one and casts it to
     * DeviceInfo.
     */
    private var devices: List<*> = emptyList<Any>()
    private lateinit var service: ServiceController<PrintService>

    /**
     * EventBus calls this for each PrintStateEvent posted while this instance is registered.
     */
    @Subscribe
    fun onPrintState(event: PrintService.PrintStateEvent) {
        states += event.state
        devices = ArrayList(event.deviceNames)
    }

    @Before
    fun connectToTheFoundPrinter() {
        // Registered before the first command, so no state from the find is missed.
        EventBus.getDefault().register(this)
        FleetApp.getComponent(app).persistentPref().printConnectionType(1)
        // Only created here; every start command goes through command().
        service = Robolectric.buildService(PrintService::class.java).create()
        command(PrintService.ACTION_START_FIND)
        // Moves the main looper's clock on 22 s, running whatever falls due in that span, so the
        // find can report what it found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22))
        assertTrue(states.contains(PrintService.PrintStateEvent.STATE_FOUND_DEVICE))
        // single() fails the setup when no device or several devices were reported.
        val printer = devices.single() as DeviceInfo
        command(PrintService.ACTION_CONNECT_DEVICE) { putExtra(PrintService.KEY_DEVICE_NAME, printer.deviceName) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Uses last(), so connected must be the newest state after the connect command, not only
        // one of them.
        assertEquals(PrintService.PrintStateEvent.STATE_CONNECTED, states.last())
    }

    @After
    fun unregister() {
        // EventBus.getDefault() lives for the whole JVM; without this, each finished test instance
        // would keep receiving events.
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun testPageIsPrinted() {
        command(PrintService.ACTION_PRINT) { putExtra(PrintService.KEY_PRINT_SUBJECT, PrintService.TYPE_TEST_PAGE) }

        assertTrue(printed().contains(app.getString(R.string.print_test_page_content)))
    }

    @Test
    fun stopIsPrintedWithItsActionsAndMarkedPrinted() {
        val db = FleetApp.getComponent(app).databaseMain()
        db.routeDao().insert(Route(mIdRoute = 77, mRouteName = "Praha - Brno"))
        db.stopDao().insert(Stop(mIdStop = 501, mlIdRoute = 77, mDestination = "Brno, Vídeňská 12"))
        db.stopActionDao().insert(StopAction(mIdStopAction = 1, mlIdStop = 501, mTypeAction = 1, mText = "Pallets", mlDone = 1, mlResultText = "14"))
        // This action has no done flag or result text, so it prints the dash checked below.
        db.stopActionDao().insert(StopAction(mIdStopAction = 2, mlIdStop = 501, mTypeAction = 2, mText = "Seal number"))

        command(PrintService.ACTION_PRINT) {
            putExtra(PrintService.KEY_PRINT_SUBJECT, PrintService.TYPE_STOP)
            putExtra(PrintService.KEY_PRINT_STOP_STOP_ID, 501)
        }

        val text = printed()
        assertTrue(text, text.contains("Brno, Vídeňská 12"))
        assertTrue(text, text.contains("Pallets") && text.contains("14"))
        // an action that is not done prints a dash
        assertTrue(text, text.contains("Seal number") && text.contains("–"))
        // Printing a stop records this on the stop's row.
        assertNotNull(db.stopDao().getStop(501)?.mPrintStop)
    }

    @Test
    fun temperaturesPrintEachDayHeaderWithItsOwnRows() {
        val db = FleetApp.getComponent(app).databaseMain()
        // Epoch millis for a wall time on a given day of one fixed month, in the Europe/Prague
        // zone.
        fun at(day: Int, hour: Int, minute: Int) =
            java.time.ZonedDateTime.of(2025, 3, day, hour, minute, 0, 0, java.time.ZoneId.of("Europe/Prague")).toInstant().toEpochMilli()
        db.temperatureDao().insert(Temperature(mT1 = 4.5f, mT1isConnected = 1, timestamp = at(10, 8, 15)))
        db.temperatureDao().insert(Temperature(mT1 = 5.5f, mT1isConnected = 1, timestamp = at(10, 9, 15)))
        db.temperatureDao().insert(Temperature(mT1 = 6.5f, mT1isConnected = 1, timestamp = at(11, 14, 45)))

        command(PrintService.ACTION_PRINT) {
            putExtra(PrintService.KEY_PRINT_SUBJECT, PrintService.TYPE_TEMPERATURES)
            // Day 10 at 00:00 up to day 12 at 00:00 covers all three readings, across two days.
            putExtra(PrintService.KEY_PRINT_FROM_TIMESTAMP, at(10, 0, 0))
            putExtra(PrintService.KEY_PRINT_TO_TIMESTAMP, at(12, 0, 0))
        }

        // each day goes to the paper as its own piece: the day's header, then its rows
        val day2 = printed().split("=== ").single { it.contains("14:45") }
        // In the day-11 piece, the header must come before its 14:45 row.
        val header = day2.indexOf("11.3.")
        assertTrue(day2, header >= 0 && header < day2.indexOf("14:45"))
    }

    /**
     * Reads the whole file, so it holds everything printed since setup.
     */
    private fun printed(): String = File(app.filesDir, Print.PRINTED_FILE).readText()

    private fun command(action: Int, extras: Intent.() -> Unit = {}) {
        // The start id is always 1, since the service is never asked to stop itself by id here.
        service.withIntent(Intent(app, PrintService::class.java).putExtra(PrintService.KEY_COMMAND, action).apply(extras))
            .startCommand(0, 1)
        // Runs what is already due on the main looper without moving its clock, so work the
        // command posted is done before results are read.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
