/*
 * Starts the app's activities and dialogs under Robolectric as Android launches them, drives them
 * through one shared ScreenDriver, and checks what they show, store in preferences and queue for
 * sending. The helpers seed the logged-in preferences through Esperandro, build the start extras
 * that some screens read, and read queued requests back out of WorkManager's database. The
 * manifest test starts every declared activity twice: first with the preferences as they are, then
 * after loggedIn. It gathers every failure into one list so that a single assertion reports them
 * all. The other tests each seed preferences or database rows, start one screen, tap through it
 * and poll for results that arrive asynchronously.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.ViewGroup
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.FleetDeviceAdminReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The activities and dialogs of the app, started as Android starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = cz.ralranor.wdfleet3d.FleetApp::class)
class ScreensTest {

    /**
     * Every helper reaches the app's Application through driver.app, so preferences, WorkManager
     * and databases all belong to the same app instance that the screens use.
     */
    private val driver = ScreenDriver()

    /** A driver who has logged in and chosen car 101 with driver 11 (what the login chain leaves). */
    private fun loggedIn() {
        // Writes through the same Esperandro interface that the app reads, so any screen started
        // afterwards sees car 101 and driver 11 already chosen and the data marked as downloaded.
        val l = esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>()
        l.loggedCompany("ACME"); l.loggedUsername("novak"); l.loggedPassword("heslo123")
        l.activeCarId(101); l.activeCarName("1AB 2345")
        l.activeDriver1Id(11); l.activeDriver1Name("Novák Jan")
        l.haveDownloadedData(true)
    }

    /** The requests that the screens handed to the sender (DataLoader work, job id 1006) for the portal. */
    private fun sentMessages(): List<String> {
        // WorkManagerImpl is used directly because the public WorkInfo carries no input data; the
        // input is read from each work's WorkSpec.
        val work = androidx.work.impl.WorkManagerImpl.getInstance(driver.app)
        // Room refuses queries on the main thread, so the lookup runs on a separate executor and
        // the outer get() blocks until the list is ready.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit<List<String>> {
            work.getWorkInfosByTag("1006").get().map {
                // A work whose input has no "request" key yields an empty string, so the list
                // still holds one entry per tagged work.
                work.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.input.getString("request") ?: ""
            }
        }.get()
    }

    private inline fun <reified T> esperandro(): T =
        de.devland.esperandro.Esperandro.getPreferences(T::class.java, driver.app)

    /** The extras with which the app's callers start the screens that need them. */
    private fun startIntents(): Map<String, android.content.Intent> {
        val app = driver.app
        // A single input item with id 1 and the localized "yes" text, shared through choice by the
        // three dialog screens mapped to it.
        val items = arrayListOf(cz.ralranor.wdfleet3d.ui.components.InputDialogItem(1, app.getString(R.string.yes)))
        val choice = android.content.Intent().putExtra("dialog_title_id", R.string.menu_dialog_input_pin)
            .putParcelableArrayListExtra("dialog_input_data", items)
        // The intent built here carries the wrong-PIN message with one close item; both
        // simple-select variants start with it.
        val simple = DialogSimpleSelectActivity.Builder(app, esperandro()).setMessage(R.string.menu_dialog_wrong_pin)
            .addInputItem(1, R.string.close).build()
        // The temperature range is the last hour: from now minus 3,600,000 ms up to now, with
        // sensors mask 3.
        val now = System.currentTimeMillis()
        // Keys become fully qualified class names because the manifest loop looks them up by
        // ActivityInfo.name, which is a string.
        return mapOf(
            PositionsListActivity::class.java to android.content.Intent().putExtra("PARAM_ROUTE_ID", 501),
            WaypointsListActivity::class.java to android.content.Intent().putExtra("PARAM_ROUTE_ID", 501L),
            TemperaturesListActivity::class.java to android.content.Intent().putExtra("PARAM_RANGE_FROM", now - 3_600_000)
                .putExtra("PARAM_RANGE_TO", now).putExtra("PARAM_SENSORS_MASK", 3),
            ChangeDriverActivity::class.java to android.content.Intent().putExtra("change_driver_dialog_sett",
                cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel(mIdCar = 101, mIdDriver1 = 12)),
            DialogEditActivity::class.java to choice,
            cz.ralranor.wdfleet3d.ui.dialogs.DialogListSelectActivity::class.java to choice,
            cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity::class.java to choice,
            DialogSimpleSelectActivity::class.java to simple,
            cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivityLocation::class.java to simple,
        ).mapKeys { it.key.name }
    }

    /** Shown buttons and check boxes that say nothing. */
    private fun blankControls(v: android.view.View): List<String> = when {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden empty
        // buttons are never reported.
        v.visibility != android.view.View.VISIBLE -> emptyList()
        // Recurses depth-first into every child, so controls nested inside layouts are found too.
        v is ViewGroup -> (0 until v.childCount).flatMap { blankControls(v.getChildAt(it)) }
        // Check boxes match here because CheckBox extends Button through CompoundButton. A
        // resource id above 0 is reported by its entry name; a view without one (View.NO_ID is -1)
        // is reported by its class name.
        v is android.widget.Button -> v.takeIf { it.text.isNullOrBlank() }
                ?.let { listOf(if (it.id > 0) it.resources.getResourceEntryName(it.id) else "${it.javaClass.simpleName}") } ?: emptyList()
        else -> emptyList()
    }

    /** Each screen as a new install meets it and again once a driver has logged in and chosen the car. */
    @Test
    fun everyManifestActivityOpensWithItsLayout() {
        // The kiosk launcher is the home screen of a tablet where the app is the device owner.
        val admin = ComponentName(driver.app, FleetDeviceAdminReceiver::class.java)
        // The DevicePolicyManager shadow is told that the app's receiver is both active admin and
        // device owner, the state the kiosk launcher expects.
        shadowOf(driver.app.getSystemService(DevicePolicyManager::class.java)).apply {
            setActiveAdmin(admin)
            setDeviceOwner(admin)
        }
        // GET_ACTIVITIES fills the activities array from the merged manifest; !! fails the test if
        // the package declares none.
        val activities = driver.app.packageManager
            .getPackageInfo(driver.app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // as on a device, unbinding a service that was never bound (no updater installed) throws
        shadowOf(driver.app).setUnbindServiceShouldThrowIllegalArgument(true)
        // Collects a "who, screen: problem" line for each failure instead of stopping at the first
        // one.
        val failed = ArrayList<String>()
        // Labels entries by pass; the uncaught-exception handler reads it when it fires, so it is
        // a var.
        var who = "new user"
        // what goes wrong later on the main thread (collectors, subscribers) lands here
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> failed += "$who: ${e.toString().take(300)}" }
        val intents = startIntents()
        // a text that is a resource's name or an unfilled format, not a text for the driver
        val raw = Regex("^[a-z]+(_[a-z0-9]+)+$|%\\d?\\\$?[sd]")
        // Nothing clears the preferences between passes, so pass 2 sees everything pass 1 left
        // behind, plus the login.
        for (pass in 1..2) {
            if (pass == 2) { loggedIn(); who = "driver" }
            for (info in activities) {
                val name = "$who, ${info.name.substringAfterLast('.')}"
                try {
                    val cls = Class.forName(info.name).asSubclass(Activity::class.java)
                    // A screen without a mapped intent gets an empty one; setClass supplies the
                    // component either way.
                    val intent = (intents[info.name] ?: android.content.Intent()).setClass(driver.app, cls)
                    // setup() takes the activity through create, start, resume and making it
                    // visible, as a real launch would.
                    val controller = Robolectric.buildActivity(cls, intent).setup()
                    // Ten rounds of idling the main looper with short real sleeps give background
                    // work time to post its results back before the checks run.
                    repeat(10) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
                    val activity = controller.get()
                    // android.R.id.content is the frame that holds whatever setContentView
                    // installed, so a child count of 0 means no layout was set.
                    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
                    // only the launcher entry hands over to the splash screen at once
                    if (cls != MenuActivity::class.java && (content.childCount == 0 || activity.isFinishing)) {
                        failed += "$name: no layout or closed"
                    }
                    // Screen texts are gathered by the driver from the whole window, including
                    // decor and dialogs attached to it.
                    driver.texts(activity.window.decorView).filter { raw.containsMatchIn(it) }
                        .forEach { failed += "$name: shows '$it'" }
                    blankControls(activity.window.decorView).forEach { failed += "$name: blank $it" }
                    // Each activity is torn down before the next starts, so its observers and
                    // services do not run into the next screen's checks.
                    controller.pause().stop().destroy()
                } catch (e: Throwable) {
                    // Catching Throwable records errors as well as exceptions and keeps the loop
                    // going through the remaining screens.
                    failed += "$name: ${e.toString().take(300)}"
                }
            }
        }
        // Comparing with an empty list prints every collected failure in the assertion message.
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun wrongSettingsPinShowsTheWrongPinMessage() {
        // The stored settings PIN is 1234 and 0000 is typed, so confirming must lead to the
        // wrong-PIN dialog rather than into the settings.
        loggedIn()
        esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>().pinSettings("1234")
        driver.start(SettingsActivity::class.java)
        driver.tap("context_1_bar_button")
        assertTrue(driver.top is DialogEditActivity)
        driver.type("edit", "0000")
        driver.tapText(driver.app.getString(R.string.confirm))
        assertTrue(driver.top is DialogSimpleSelectActivity)
        assertTrue(driver.screenTexts().contains(driver.app.getString(R.string.menu_dialog_wrong_pin)))
    }

    @Test
    fun aCancelableProgressDialogIsCancelledByBack() {
        // LoginActivity only supplies a live activity window for the dialog to attach to.
        driver.start(LoginActivity::class.java)
        var cancelled = false
        val dialog = cz.ralranor.wdfleet3d.ui.dialogs.HiSoftProgressDialog(driver.top, 0, true) { cancelled = true }
        dialog.show()
        dialog.onBackPressed()
        // Lets the looper deliver the cancel callback and the dismissal before both are checked.
        driver.settle()
        assertTrue(cancelled && !dialog.isShowing)
    }

    @Test
    fun trailerAttachIsSentToDispatch() {
        loggedIn()
        // The trailer accessory is switched on in the persistent preferences, and the last
        // selected trailer is preset, so its row appears on the accessory screen.
        esperandro<cz.ralranor.wdfleet3d.storage.pref.PersistentPref>().accessoriesTrailerEnabled(true)
        esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>().apply {
            accessoriesLastSelectedTrailer("NAV-123"); accessoriesLastSelectedTrailerName("Návěs Schmitz")
        }
        driver.start(AccessoryChooseTypeActivity::class.java)
        driver.tapRow("list", "Návěs Schmitz")
        assertTrue(driver.top is DialogSimpleSelectActivity)
        driver.tapText(driver.app.getString(R.string.accessories_on))
        assertTrue(driver.top is AccessoryChooseTypeActivity)
        // State 1 is what choosing "accessories on" stores for the selected trailer.
        assertEquals(1, esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>().accessoriesTrailerLastState())
        // Enqueueing happens asynchronously, so this polls; on failure the message shows what was
        // actually sent.
        assertTrue(sentMessages().toString(), driver.waitFor { sentMessages().any { it.contains("pripojen NAV-123") } })
    }

    @Test
    fun emptyRequiredTextShowsValueIsRequired() {
        loggedIn()
        // dialog_required_text is set and the only item is Confirm, so confirming with the field
        // left empty must keep the dialog open and show the required-value text.
        val intent = android.content.Intent(driver.app, DialogEditActivity::class.java)
            .putExtra("dialog_type", 2).putExtra("dialog_title_id", R.string.menu_dialog_input_pin)
            .putExtra("dialog_required_text", true)
            .putParcelableArrayListExtra("dialog_input_data", arrayListOf(
                cz.ralranor.wdfleet3d.ui.components.InputDialogItem(1, driver.app.getString(R.string.confirm))))
        val dialog = driver.start(DialogEditActivity::class.java, intent)
        driver.tapText(driver.app.getString(R.string.confirm))
        assertTrue(!dialog.isFinishing)
        assertTrue(driver.screenTexts().contains(driver.app.getString(R.string.value_is_required)))
    }

    @Test
    fun trailerChosenFromTheListReplacesTheOldOne() {
        // Starts with NAV-001 selected and attached (state 1); the test expects the tapped trailer
        // to replace it and the state to be reset to 0.
        loggedIn()
        esperandro<cz.ralranor.wdfleet3d.storage.pref.PersistentPref>().accessoriesTrailerEnabled(true)
        val lPref = esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>()
        lPref.accessoriesLastSelectedTrailer("NAV-001"); lPref.accessoriesLastSelectedTrailerName("Starý návěs")
        lPref.accessoriesTrailerLastState(1)
        // the car's trailers as the data download stores them
        cz.ralranor.wdfleet3d.storage.db.DbModule().provideDatabaseMain(driver.app).trailerDao().insertAll(listOf(
            cz.ralranor.wdfleet3d.storage.db.model.Trailer(null, 301, 101, "NAV-123", "Návěs Schmitz")))
        driver.start(AccessoryListActivity::class.java,
            android.content.Intent(driver.app, AccessoryListActivity::class.java).putExtra("accessory_type", 2))
        // The list fills from the database asynchronously, so the test waits for the new trailer's
        // row.
        assertTrue(driver.waitFor { driver.screenTexts().contains("NAV-123") })
        driver.tapRow("list", "NAV-123")
        assertEquals("NAV-123", lPref.accessoriesLastSelectedTrailer())
        assertEquals(0, lPref.accessoriesTrailerLastState())
        // back on the accessory screen the attach / detach questions wait
        assertTrue(driver.top is DialogSimpleSelectActivity)
    }

    @Test
    fun aStoredRequestIsListedAndShowsTheServersAnswers() {
        loggedIn()
        // Puts one request with a stored server answer into the requests database, so the list has
        // a row to show and the info screen has an answer.
        cz.ralranor.wdfleet3d.storage.db.DbModule().provideDatabaseRequests(driver.app).requestDao().insertWithResult(
            cz.ralranor.wdfleet3d.storage.db.model.Request(null, 6, System.currentTimeMillis(),
                "{\"text\":\"pripojen NAV-123\"}", 0L, 1, 0L, 999, "<ok/>"))
        driver.start(RequestListActivity::class.java)
        // Rows load off the main thread; the test waits for the row whose text contains the
        // request's content.
        assertTrue(driver.waitFor { driver.screenTexts().any { it.contains("pripojen NAV-123") } })
        driver.tapRow("list", "pripojen NAV-123")
        driver.tapText(driver.app.getString(R.string.request_list_dialog_select_response_show))
        assertTrue(driver.top is RequestInfoActivity)
        assertTrue(driver.waitFor { driver.screenTexts().any { it.contains(": OK") } })
    }

    /** A car cost deleted from the store leaves the car-cost list, which then says that it is empty. */
    @Test
    fun deletedCarCostLeavesTheList() {
        loggedIn()
        // The DAO comes from the app's own component, so the insert and delete reach the same
        // database that the list watches.
        val dao = cz.ralranor.wdfleet3d.FleetApp.getComponent(driver.app).databaseMain().carCostDao()
        val id = dao.insertCarCost(cz.ralranor.wdfleet3d.storage.db.model.CarCost(mlTimestamp = System.currentTimeMillis(),
            mType = "Nafta", mDescription = "Tankování Humpolec", mCarId = 101, mCurrency = "CZK"))
        driver.start(CarCostsListActivity::class.java)
        assertTrue(driver.screenTexts().toString(), driver.waitFor { driver.screenTexts().any { it.contains("Tankování Humpolec") } })
        // Only the database row is deleted and nothing else is done, so the list's update must
        // come from its own observation.
        dao.deleteCarCostWithId(id.toInt())
        assertTrue(driver.screenTexts().toString(),
            driver.waitFor { driver.screenTexts().contains(driver.app.getString(R.string.car_cost_list_empty)) })
        assertTrue(driver.screenTexts().toString(), driver.screenTexts().none { it.contains("Tankování Humpolec") })
    }

    /** The driver tapped in the list stays chosen when the car's drivers are stored again. */
    @Test
    fun tappedDriverStaysChosenWhenTheDriversAreStoredAgain() {
        loggedIn()
        val dao = cz.ralranor.wdfleet3d.FleetApp.getComponent(driver.app).databaseMain().driverDao()
        // Two enabled drivers for car 101; the saved active driver is the one with id 11.
        dao.insert(cz.ralranor.wdfleet3d.storage.db.model.Driver(mlIdCar = 101, mIdDriver = 11, mFirstName = "Jan", mSurname = "Novák", mDisabled = 0))
        dao.insert(cz.ralranor.wdfleet3d.storage.db.model.Driver(mlIdCar = 101, mIdDriver = 12, mFirstName = "Petr", mSurname = "Svoboda", mDisabled = 0))
        driver.start(SelectDriverActivity::class.java)
        val list = driver.view("list") as android.widget.ListView
        // the saved driver 11 is chosen first
        assertTrue(driver.waitFor { list.checkedItemPosition == 1 })
        driver.tapRow("list", "Svoboda Petr")
        // Position 2 is the second driver's row, which was just tapped.
        assertEquals(2, list.checkedItemPosition)
        // Storing a third driver refreshes the list; the checked position must stay on the tapped
        // row rather than reverting to the saved driver.
        dao.insert(cz.ralranor.wdfleet3d.storage.db.model.Driver(mlIdCar = 101, mIdDriver = 13, mFirstName = "Karel", mSurname = "Dvořák", mDisabled = 0))
        assertTrue(driver.screenTexts().toString(), driver.waitFor { driver.screenTexts().any { it.contains("Dvořák Karel") } })
        assertEquals(2, list.checkedItemPosition)
    }

    /** The buttons a driver taps to send a message, confirm a tone or voice and pick a tyre lie on the screen. */
    @Test
    fun buttonsTheDriverTapsAreLaidOutOnScreen() {
        loggedIn()
        val offScreen = ArrayList<String>()
        // Each screen is paired with the resource names of the views a driver must be able to
        // reach.
        for ((cls, ids) in listOf(
                MessagesActivity::class.java to listOf("messageQuickMessageButton", "messageSendButton"),
                cz.ralranor.wdfleet3d.ui.dialogs.DialogToneActivity::class.java to listOf("back_bar_button", "accept_bar_button"),
                cz.ralranor.wdfleet3d.ui.dialogs.DialogVoiceActivity::class.java to listOf("back_bar_button", "accept_bar_button"),
                TiresPressureActivity::class.java to listOf("img_tire_pressure"))) {
            driver.start(cls)
            val shown = android.graphics.Rect()
            // getGlobalVisibleRect returns false when no part of the view is visible; a visible
            // rectangle with zero width or height counts as off screen too.
            ids.filter { id -> driver.view(id).let { !it.getGlobalVisibleRect(shown) || shown.width() == 0 || shown.height() == 0 } }
                .forEach { offScreen += "${cls.simpleName}: $it" }
        }
        assertEquals(emptyList<String>(), offScreen)
    }
}
