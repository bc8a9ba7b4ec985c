/*
 * Tests a full backup round trip through the backup manager taken from the app's dependency graph.
 * The test sets preferences, exports a manual backup zip and checks that the device listing and
 * the parsed file name agree with it. It then overwrites the values and restores the zip on a
 * background thread while the test thread delivers the broadcast that the restore waits for. The
 * final assertions show that restored keys take their backed-up values and ignored keys keep the
 * current ones.
 */
package cz.ralranor.wdfleet3d.storage

import android.app.Application
import android.content.Intent
import android.os.Looper
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.backup.EBackupType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/** Backup and restore through the BackupManager of the app's DI graph (FleetApp). */
@RunWith(RobolectricTestRunner::class)
class StorageBackupTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun aBackupMadeByBackupManagerRestoresTheSettings() {
        val component = FleetApp.getComponent(app)
        val pPref = component.persistentPref()
        val lPref = component.loggedPref()
        val backups = component.backupManager()
        lPref.activeCarId(9)
        lPref.loggedUsername("driver")
        pPref.mainBarSlot1(3)
        pPref.messagesTextFilters(setOf("Brno", "Praha"))

        // The `!!` makes the test fail at once if the export returned no file.
        val zip = backups.exportBackupBlocking(EBackupType.MANUAL, false)!!
        // The listing must hold exactly this zip, so the export must be the only backup on the
        // device.
        assertEquals(listOf(zip), backups.getBackupsFromDevice())
        assertEquals(EBackupType.MANUAL, BackupManager.parseBackupInfo(zip.nameWithoutExtension)!!.type)

        // These values are changed after the export, so the assertions below can pass only if the
        // import writes the backed-up values back.
        pPref.mainBarSlot1(5)
        pPref.messagesTextFilters(null)
        lPref.loggedUsername("other")
        importAnsweringTheSettingsSync(backups, zip)

        assertEquals(3, pPref.mainBarSlot1())
        assertEquals(setOf("Brno", "Praha"), pPref.messagesTextFilters())
        assertEquals(9, lPref.activeCarId())
        // keys marked IgnoreBackup are not taken from the backup
        assertEquals("other", lPref.loggedUsername())
    }

    /** The restore waits for the settings sync's result broadcast, which the test answers on the main looper. */
    private fun importAnsweringTheSettingsSync(backups: BackupManager, zip: File) {
        // The import runs on its own thread because it blocks until a broadcast arrives, and that
        // broadcast is only delivered when the test thread idles the main looper; on the test
        // thread it would never return.
        val restore = thread { runBlocking { backups.importBackupFromDevice(zip) } }
        // The broadcast is sent again each round because one sent before the restore registers its
        // receiver is lost. The `join(20)` waits up to 20 ms before `isAlive` is checked again.
        while (restore.isAlive) {
            app.sendBroadcast(Intent("cz.ralranor.wdfleet.intent.25"))
            shadowOf(Looper.getMainLooper()).idle()
            restore.join(20)
        }
    }
}
