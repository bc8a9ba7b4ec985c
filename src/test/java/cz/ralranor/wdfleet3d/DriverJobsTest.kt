package cz.ralranor.wdfleet3d

import cz.ralranor.wdfleet3d.io.FleetServerProcess
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import de.devland.esperandro.Esperandro
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        host.launch()
        host.runUntilSettled(90_000, quietMillis)
        println(host.describeScreen())
        return host
    }

    private fun top(host: StartApp.Host) = host.top().javaClass.simpleName

    @Test
    fun menu() {
        val host = run("")
        assertEquals("MenuActivity", top(host))
    }
}
