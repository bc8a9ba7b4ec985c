/*
 * Robolectric tests drive the app's start through StartApp.Host against a FleetServerProcess that
 * is started before each test and stopped after it. Each test builds a host from a permission
 * answer and a script of steps, points the device at the server's URL, launches the app and runs
 * it until it settles. The test then checks four things: the host's event log, the class of the
 * top screen, the saved login preferences and the requests the server recorded under a name such
 * as "logins" or "settings".
 */
package cz.ralranor.wdfleet3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cz.ralranor.wdfleet3d.io.FleetServerProcess;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import de.devland.esperandro.Esperandro;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Jobs from the launcher, as StartApp's host runs them, against the server stand-in:
 * app start (permissions granted and refused, time sync), log in (manual, wrong password,
 * remembered), car choice, the first download and driver 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /**
     * The script is separated by semicolons: "field=value" fills the view with that name and
     * "tap:x" taps it. The wrong-password test reuses this company and user, and the
     * remembered-login test saves the same three values.
     */
    private static final String LOGIN = "company_edit=ACME;user_edit=novak;password_edit=heslo123;tap:login_button";

    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own server
     * object.
     */
    private final FleetServerProcess server = new FleetServerProcess();

    @Before
    public void startServer() throws Exception {
        StartApp.Host.freshProcess();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Uses a quiet period of 3 000 ms. The first-run test passes 35 000 instead, because the car
     * choice is followed by a data download.
     */
    private StartApp.Host start(boolean grant, boolean autoTime, String steps) throws Exception {
        return start(grant, autoTime, steps, 3_000);
    }

    private StartApp.Host start(boolean grant, boolean autoTime, String steps, long quietMillis) throws Exception {
        StartApp.Host host = new StartApp.Host(grant, steps);
        host.prepareDevice(server.getUrl(), autoTime);
        host.launch();
        // Every test passes 90 000 as the first argument; only the quiet period changes.
        host.runUntilSettled(90_000, quietMillis);
        // Prints the final screen so that a failing run still shows where the app stopped.
        System.out.println(host.describeScreen());
        return host;
    }

    /**
     * Reads the preferences through the Robolectric application the app runs in, so the values the
     * app saved during the test can be checked.
     */
    private static LoggedPref loggedPref() {
        return Esperandro.getPreferences(LoggedPref.class, RuntimeEnvironment.getApplication());
    }

    private static String top(StartApp.Host host) {
        return host.top().getClass().getSimpleName();
    }

    @Test
    public void newInstallGoesThroughSplashToLogin() throws Exception {
        StartApp.Host host = start(true, true, "");

        assertTrue(host.log.contains("start SplashActivity"));
        assertEquals("LoginActivity", top(host));
    }

    @Test
    public void refusedPermissionsAreExplainedBeforeLogin() throws Exception {
        StartApp.Host host = start(false, true,
                "tap:Continue without location;tap:Continue without storage access;tap:Continue without notifications");

        // each answer waits for its explanation: the last one is given before the login screen starts
        assertEquals("LoginActivity", top(host));
        // Only the log entries before the login screen's start are searched. If the screen never
        // started, indexOf would return -1 and subList would throw, but the assertion above fails
        // first.
        assertTrue(host.log.subList(0, host.log.indexOf("start LoginActivity")).contains("step tap:Continue without notifications"));
    }

    @Test
    public void withoutAutomaticTimeTheSplashStops() throws Exception {
        StartApp.Host host = start(true, false, "");

        assertFalse(host.log.contains("start LoginActivity"));
        assertNotEquals("LoginActivity", top(host));
    }

    @Test
    public void manualLoginSavesTheUserAndAsksForTheCar() throws Exception {
        StartApp.Host host = start(true, true, LOGIN);

        assertEquals("SelectCarActivity", top(host));
        assertEquals("ACME", loggedPref().loggedCompany());
        assertEquals("novak", loggedPref().loggedUsername());
        JSONArray logins = server.received("logins");
        // Only the newest login record is checked, since earlier entries may exist.
        assertEquals("novak", logins.getJSONObject(logins.length() - 1).getString("username"));
    }

    @Test
    public void wrongPasswordStaysLoggedOut() throws Exception {
        StartApp.Host host = start(true, true, "company_edit=ACME;user_edit=novak;password_edit=wrong;tap:login_button");

        assertFalse(host.log.contains("start SelectCarActivity"));
        // On a new install the saved username can be unset, and that still passes.
        assertNotEquals("novak", loggedPref().loggedUsername());
    }

    @Test
    public void rememberedLoginOpensStartOfShiftSettingsWhereTheDriverIsChosen() throws Exception {
        LoggedPref lPref = loggedPref();
        lPref.loggedCompany("ACME");
        lPref.loggedUsername("novak");
        lPref.loggedPassword("heslo123");
        lPref.rememberLogin(true);
        lPref.activeCarId(101);
        lPref.haveDownloadedData(true);
        // Together with the saved login, car and downloaded data, this is meant to send the app
        // past the login screen.
        Esperandro.getPreferences(PersistentPref.class, RuntimeEnvironment.getApplication()).initialisedVersion(5120);

        StartApp.Host host = start(true, true,
                "tap:Driver 1;tap:Novák Jan;tap:Novák Jan;tap:Yes;tap:Check the car and the drivers before you start");

        assertFalse(host.log.contains("start LoginActivity"));
        // Only one login reaches the server, made with the saved credentials.
        assertEquals(1, server.received("logins").length());
        assertEquals(11, loggedPref().activeDriver1Id());
        assertTrue(server.received("settings").length() > 0);
        assertEquals("MenuActivity", top(host));
    }

    @Test
    public void firstRunChoosesTheCarAndDownloadsItsData() throws Exception {
        // The car's label is tapped twice, as the driver's name is in the remembered-login test.
        StartApp.Host host = start(true, true, LOGIN + ";tap:1AB 2345;tap:1AB 2345", 35_000);

        assertEquals(101, loggedPref().activeCarId());
        assertTrue(loggedPref().haveDownloadedData());
        assertEquals("MenuActivity", top(host));
        String screen = host.describeScreen();
        // The screen text is the failure message, so a failing run shows what the menu displayed.
        assertTrue(screen, screen.contains("Routes: 1") && screen.contains("Dobrý den"));
    }
}
