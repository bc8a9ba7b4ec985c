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

    private val driver = ScreenDriver()

    /** A driver who has logged in and chosen car 101 with driver 11 (what the login chain leaves). */
    private fun loggedIn() {
        val l = esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>()
        l.loggedCompany("ACME"); l.loggedUsername("novak"); l.loggedPassword("heslo123")
        l.activeCarId(101); l.activeCarName("1AB 2345")
        l.activeDriver1Id(11); l.activeDriver1Name("Novák Jan")
        l.haveDownloadedData(true)
    }

    /** The parameters of the requests the app stored for sending to the portal. */
    private fun sentMessages(): List<String> =
        cz.ralranor.wdfleet3d.storage.db.DbModule().provideDatabaseRequests(driver.app)
            .requestDao().getAllOrderTimestamp().map { it.mParams ?: "" }

    private inline fun <reified T> esperandro(): T =
        de.devland.esperandro.Esperandro.getPreferences(T::class.java, driver.app)

    @Test
    fun everyManifestActivityOpensWithItsLayout() {
        loggedIn()
        // The kiosk launcher is the home screen of a tablet where the app is the device owner.
        val admin = ComponentName(driver.app, FleetDeviceAdminReceiver::class.java)
        shadowOf(driver.app.getSystemService(DevicePolicyManager::class.java)).apply {
            setActiveAdmin(admin)
            setDeviceOwner(admin)
        }
        val activities = driver.app.packageManager
            .getPackageInfo(driver.app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failed = ArrayList<String>()
        for (info in activities) {
            try {
                val cls = Class.forName(info.name).asSubclass(Activity::class.java)
                val controller = Robolectric.buildActivity(cls).setup()
                val activity = controller.get()
                val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
                if (content.childCount == 0 && !activity.isFinishing) failed += "${info.name}: no layout"
                controller.pause().stop().destroy()
            } catch (e: Throwable) {
                failed += "${info.name}: ${e.toString().take(300)}"
            }
        }
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun wrongSettingsPinShowsTheWrongPinMessage() {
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
    fun trailerAttachIsSentToDispatch() {
        loggedIn()
        esperandro<cz.ralranor.wdfleet3d.storage.pref.PersistentPref>().accessoriesTrailerEnabled(true)
        esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>().apply {
            accessoriesLastSelectedTrailer("NAV-123"); accessoriesLastSelectedTrailerName("Návěs Schmitz")
        }
        driver.start(AccessoryChooseTypeActivity::class.java)
        driver.tapRow("list", "Návěs Schmitz")
        assertTrue(driver.top is DialogSimpleSelectActivity)
        driver.tapText(driver.app.getString(R.string.accessories_on))
        assertTrue(driver.top is AccessoryChooseTypeActivity)
        assertEquals(1, esperandro<cz.ralranor.wdfleet3d.storage.pref.LoggedPref>().accessoriesTrailerLastState())
        assertTrue(sentMessages().toString(), driver.waitFor { sentMessages().any { it.contains("pripojen NAV-123") } })
    }

    @Test
    fun emptyRequiredTextShowsValueIsRequired() {
        loggedIn()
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
        assertTrue(driver.waitFor { driver.screenTexts().contains("NAV-123") })
        driver.tapRow("list", "NAV-123")
        assertEquals("NAV-123", lPref.accessoriesLastSelectedTrailer())
        assertEquals(0, lPref.accessoriesTrailerLastState())
        // back on the accessory screen the attach / detach questions wait
        assertTrue(driver.top is DialogSimpleSelectActivity)
    }
}
