package cz.ralranor.wdfleet3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cz.ralranor.wdfleet3d.io.FleetServerProcess;
import cz.ralranor.wdfleet3d.services.backup.BackupInfo;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.storage.db.dao.DataUsageDao;
import cz.ralranor.wdfleet3d.storage.db.model.DataUsage;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.FleetDeviceAdminReceiver;
import cz.ralranor.wdfleet3d.utils.TimeUtils;

import de.devland.esperandro.Esperandro;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import kotlin.Unit;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.subethamail.smtp.server.SMTPServer;

/**
 * Jobs from the main menu of a returning driver (car 101, driver 1 Novák Jan), as
 * StartApp's host runs them against the server stand-in: tachograph with the licence trial,
 * Perfect Drive, settings and their PIN, backup through the server, about/activation,
 * diagnostics, debug and kiosk tools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DriverToolsJobsTest {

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

    private static LoggedPref lPref() {
        return Esperandro.getPreferences(LoggedPref.class, RuntimeEnvironment.getApplication());
    }

    private static PersistentPref pPref() {
        return Esperandro.getPreferences(PersistentPref.class, RuntimeEnvironment.getApplication());
    }

    /** A returning driver starts the app, confirms the start-of-shift settings and does what steps say. */
    private StartApp.Host start(String... steps) throws Exception {
        LoggedPref lPref = lPref();
        lPref.loggedCompany("ACME");
        lPref.loggedUsername("novak");
        lPref.loggedPassword("heslo123");
        lPref.rememberLogin(true);
        lPref.activeCarId(101);
        lPref.activeCarName("1AB 2345");
        lPref.activeDriver1Id(11);
        lPref.activeDriver1Name("Novák Jan");
        lPref.haveDownloadedData(true);
        pPref().initialisedVersion(5120);
        StartApp.Host host = new StartApp.Host(true, "tap:Check the car and the drivers before you start");
        host.prepareDevice(server.getUrl(), true);
        host.launch();
        return more(host, steps);
    }

    /** The driver's next steps on the screen shown, then the host runs until the screen settles. */
    @SuppressWarnings("unchecked")
    private static StartApp.Host more(StartApp.Host host, String... steps) throws Exception {
        Field queue = StartApp.Host.class.getDeclaredField("steps");
        queue.setAccessible(true);
        ((Deque<String>) queue.get(host)).addAll(Arrays.asList(steps));
        host.runUntilSettled(60_000, 3_000);
        System.out.println(host.describeScreen());
        return host;
    }

    private static String top(StartApp.Host host) {
        return host.top().getClass().getSimpleName();
    }

    /** Waits (the server's answers come through the app's work) until the screen shows the texts. */
    private static void assertShows(StartApp.Host host, String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            String screen = host.describeScreen();
            boolean all = true;
            for (String text : texts) {
                all &= screen.contains(text);
            }
            if (all) {
                return;
            }
            assertTrue(Arrays.toString(texts) + " not in\n" + screen, System.currentTimeMillis() < end);
            host.runUntilSettled(1_000, 200);
        }
    }

    /** The first use starts the trial (summary and graph open); after it the gate offers only activation. */
    @Test
    public void tachographRunsWithinTheTrialAndIsLockedAfterIt() throws Exception {
        StartApp.Host host = start("tap:Tachograph", "tap:Try again");

        assertEquals("TachoSummaryActivity", top(host));
        assertTrue(pPref().restrictedRoutesTimestamp() > 0);
        // driving today 4:30, left 5:30 of 10 h; this week 36 h, 20 h left (1400 km at 70 km/h)
        assertShows(host, "Novák Jan", "04:30:00", "05:30:00", "36:00:00", "20:00:00", "1400.0 km");

        more(host, "tap:context_4_bar_button");
        assertEquals("TachoGraphActivity", top(host));
        assertShows(host, "Week 51");

        pPref().restrictedRoutesTimestamp(TimeUtils.getNowLocalDateTimeMillis() - 6 * 60_000L);
        more(host, "tap:context_3_bar_button");
        // after the trial: activate or leave, no more trying
        assertEquals("DialogSimpleSelectActivity", top(host));
        assertShows(host, "Activate", "Cancel");
        String screen = host.describeScreen();
        assertFalse(screen.substring(screen.indexOf("SCREEN:")).contains("Try again"));
        assertFalse(pPref().activated());
    }

    /** The portal lets driver 1 into Perfect Drive; the day's and month's score show and the logout reaches the portal. */
    @Test
    public void perfectDriveShowsTheScoreAndLogsTheDriverOut() throws Exception {
        portalSetting("IdDriver_pddr", 11);
        // bit 26 of the route bits: the Perfect Drive section (each sync applies the portal's bits)
        portalSetting("BitTrasy", server.state().getJSONObject("settings").getJSONObject("101").getLong("BitTrasy") | 1L << 26);
        // English (3) from the portal's settings: the figures read 4.3, not the Czech 4,3
        portalSetting("Lang", 3);
        lPref().idDriverPddr(11);
        StartApp.Host host = start("tap:Perfect drive");

        assertEquals("PerfectDriveActivity", top(host));
        assertShows(host, "Novák Jan", "4.3", "0.6");
        more(host, "tap:perfect_drive_logout");
        long end = System.currentTimeMillis() + 30_000;
        while (server.received("perfectDriveLogouts").length() == 0 && System.currentTimeMillis() < end) {
            host.runUntilSettled(1_000, 200);
        }
        assertEquals("11", server.received("perfectDriveLogouts").getJSONObject(0).getString("driverId"));
    }

    /** The portal's PIN guards the settings; a wrong PIN is refused, the right one opens them and the change is reported. */
    @Test
    public void settingsNeedThePortalsPinAndReportTheChange() throws Exception {
        portalSetting("PINsett", "1234");
        lPref().pinSettings("1234");
        StartApp.Host host = start("tap:Settings", "tap:Basic settings", "tap:All routes");
        assertEquals("BasicSettingsActivity", top(host));
        assertFalse(pPref().showAllRoutes());

        more(host, "tap:context_1_bar_button", "edit=0000", "tap:Confirm");
        assertShows(host, "Wrong PIN");
        int reports = server.received("settings").length();
        // the change and back in one go: a sync in between would put the portal's bits back before they are reported
        more(host, "tap:Wrong PIN, try again", "edit=1234", "tap:Confirm", "tap:All routes", "tap:back_bar_button");
        assertEquals("SettingsActivity", top(host));
        long end = System.currentTimeMillis() + 30_000;
        while (server.received("settings").length() == reports && System.currentTimeMillis() < end) {
            host.runUntilSettled(1_000, 200);
        }
        JSONArray settings = server.received("settings");
        // bit 22 of the route bits: all routes
        long bits = Long.parseLong(settings.getJSONObject(settings.length() - 1).getString("BitTrasy"));
        assertEquals(1, bits >> 22 & 1);
    }

    /**
     * A backup exported to the portal with VAT 15 is listed and restored from the server on a new install of the
     * car (the portal's VAT meanwhile 21), which then shows and sends VAT 15.
     */
    @Test
    public void aBackupOnTheServerRestoresTheSettingsOfANewInstall() throws Exception {
        StartApp.Host host = start("tap:Settings", "tap:Device", "tap:VAT rate", "tap:backspace", "tap:backspace",
                "tap:backspace", "tap:backspace", "tap:key_1", "tap:key_5", "tap:accept_bar_button", "tap:back_bar_button",
                "tap:Server", "tap:Export backup");
        long end = System.currentTimeMillis() + 30_000;
        while (server.received("files").length() == 0 && System.currentTimeMillis() < end) {
            host.runUntilSettled(1_000, 200);
        }
        String name = server.received("files").getJSONObject(0).getString("FileName");
        newInstall(host);
        portalSetting("Vat", 21);
        host = start("tap:Settings", "tap:Server", "tap:Import backup", "tap:On the server");
        assertEquals(21f, pPref().vat(), 0f);

        BackupInfo backup = BackupManager.Companion.parseBackupInfo(name.replace(".zip", ""));
        String row = TimeUtils.format(backup.getDateTime()) + " (" + backup.getDeviceId() + ") - Manual backup";
        assertShows(host, "Choose the backup file", row);
        int reports = server.received("settings").length();
        more(host, "tap:" + row);
        end = System.currentTimeMillis() + 30_000;
        while (server.received("settings").length() == reports && System.currentTimeMillis() < end) {
            host.runUntilSettled(1_000, 200);
        }
        assertEquals(15, server.received("settings").getJSONObject(reports).getDouble("Vat"), 0);
        more(host, "tap:back_bar_button", "tap:Device");
        assertShows(host, "15.0 %");
    }

    /** The app taken off the device and installed again: its screens closed, its settings, files and databases gone. */
    private static void newInstall(StartApp.Host host) throws Exception {
        host.top().finish();
        more(host);
        Application app = RuntimeEnvironment.getApplication();
        for (String prefs : new File(app.getDataDir(), "shared_prefs").list()) {
            app.deleteSharedPreferences(prefs.replace(".xml", ""));
        }
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        FileUtils.deleteQuietly(app.getFilesDir());
        FileUtils.deleteQuietly(app.getExternalFilesDir(null));
    }

    /** A code the portal does not know is refused with the code's message; the app stays not activated. */
    @Test
    public void aboutSendsTheActivationCodeAndShowsTheRefusal() throws Exception {
        StartApp.Host host = start("tap:Settings", "tap:About", "tap:Activation");
        List<EditText> fields = new ArrayList<>();
        editTexts(host.top().getWindow().getDecorView(), fields);
        String[] code = {"ABCD", "EFGH", "IJKL", "MNOP"};
        for (int i = 0; i < code.length; i++) {
            fields.get(i).setText(code[i]);
        }
        more(host, "tap:Confirm");

        assertShows(host, "The activation code is not valid");
        JSONArray activations = server.received("activations");
        assertEquals("ABCDEFGHIJKLMNOP", activations.getJSONObject(0).getString("Code"));
        more(host, "tap:OK");
        assertEquals("AboutSettingsActivity", top(host));
        assertShows(host, "Not activated");
        assertFalse(pPref().activated());
    }

    /** The portal's settings for car 101 changed as the dispatcher would, before the app starts. */
    private void portalSetting(String key, Object value) {
        server.stop();
        server.editData(data -> {
            try {
                data.getJSONObject("settings").getJSONObject("101").put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        });
        server.start();
    }

    /**
     * Stopping the file log offers to send it; the comment is required; with it the report (comment, device
     * info, log files, backup) is mailed to the log address at the SMTP server the `mail.smtp.*` settings name.
     */
    @Test
    public void diagnosticsSendTheLogWithTheDriversComment() throws Exception {
        List<byte[]> mails = new CopyOnWriteArrayList<>();
        List<String> recipients = new CopyOnWriteArrayList<>();
        SMTPServer smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
                .messageHandler((context, from, to, data) -> {
                    recipients.add(to);
                    mails.add(data);
                }).build();
        smtp.start();
        System.setProperty("mail.smtp.host", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getPortAllocated()));
        try {
            pPref().logToFile(true);
            StartApp.Host host = start("tap:Settings", "tap:Diagnostics", "tap:Log to file", "tap:Yes", "tap:Yes",
                    "tap:There was no connection", "tap:Confirm");
            assertShows(host, "A value is required");

            more(host, "edit=GPS lost", "tap:Confirm");
            assertShows(host, "The log was sent", "Reported to Example Corp");
            assertEquals(Arrays.asList("logs@company.example"), recipients);
            MimeMessage mail = new MimeMessage(null, new ByteArrayInputStream(mails.get(0)));
            assertEquals("ACME@logs.example", mail.getFrom()[0].toString());
            assertTrue(mail.getSubject(), mail.getSubject().contains("ACME") && mail.getSubject().contains("1AB 2345"));
            MimeMultipart parts = (MimeMultipart) mail.getContent();
            String text = (String) parts.getBodyPart(0).getContent();
            assertTrue(text.contains("There was no connection") && text.contains("GPS lost"));
            // device info with the primary storage; the stored password stays out of the report
            assertTrue(text.contains("Available space") && !text.contains("heslo123"));
            List<String> files = new ArrayList<>();
            for (int i = 1; i < parts.getCount(); i++) {
                files.add(parts.getBodyPart(i).getFileName());
            }
            assertTrue(files.toString(), files.contains("wdfleet3d.log.gz")
                    && files.stream().anyMatch(name -> name.startsWith("backup_101_") && name.endsWith("_LOG.zip")));
        } finally {
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
            smtp.stop();
        }
    }

    /** Data usage lists each month, newest first, with its days' bytes per network and direction as recorded. */
    @Test
    public void dataUsageListsTheMonthsWithTheirDays() throws Exception {
        StartApp.Host host = start();
        DataUsageDao usage = FleetApp.getComponent(RuntimeEnvironment.getApplication()).databaseMain().dataUsageDao();
        long march3 = LocalDate.of(2026, 3, 3).atStartOfDay(TimeUtils.tzprg()).toInstant().toEpochMilli();
        long february28 = LocalDate.of(2026, 2, 28).atStartOfDay(TimeUtils.tzprg()).toInstant().toEpochMilli();
        // network 1 mobile, 2 Wi-Fi; tag 0 the whole app; direction 1 sent, 2 received
        usage.insertReplace(new DataUsage(march3, 1, 0, 1, 1_000_000));
        usage.insertReplace(new DataUsage(march3, 1, 0, 2, 3_000_000));
        usage.insertReplace(new DataUsage(february28, 2, 0, 2, 2_000_000));
        more(host, "tap:Settings", "tap:Diagnostics", "tap:Data usage");

        assertEquals("DataUsageActivity", top(host));
        assertShows(host, "3/2026", "3.3.2026", "MOBILE", "\u2191 " + size(host, 1_000_000), "\u2193 " + size(host, 3_000_000),
                "\u2191\u2193 " + size(host, 4_000_000), "2/2026", "28.2.2026", "WIFI", "\u2193 " + size(host, 2_000_000));
        String screen = host.describeScreen();
        assertTrue(screen.indexOf("3/2026") < screen.indexOf("2/2026"));
    }

    private static String size(StartApp.Host host, long bytes) {
        return Formatter.formatFileSize(host.top(), bytes);
    }

    /** The debug tools from the login screen; on a device that made the app its owner, kiosk mode starts with its password. */
    @Test
    public void debugToolsStartKioskModeWithItsPassword() throws Exception {
        StartApp.Host host = new StartApp.Host(true, "company_edit=debug2;tap:login_button");
        host.prepareDevice(server.getUrl(), true);
        // provisioning, as `dpm set-device-owner` does
        ComponentName admin = new ComponentName(RuntimeEnvironment.getApplication(), FleetDeviceAdminReceiver.class);
        DevicePolicyManager dpm = RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        host.launch();
        more(host);
        ListView list = host.top().findViewById(R.id.list);
        list.setSelection(list.getCount() - 1);
        more(host, "tap:Start kiosk mode", "edit=4321", "tap:Confirm");

        assertEquals("KioskLauncherActivity", top(host));
        assertEquals("4321", pPref().kioskPassword());
    }

    private static void editTexts(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
