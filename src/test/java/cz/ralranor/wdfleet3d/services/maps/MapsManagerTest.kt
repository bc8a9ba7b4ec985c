/*
 * Builds a Maps folder holding one plain file and one subfolder, then runs
 * MapsManager.parseBrilabexMaps on it in each EActionMd5 mode. ONLY_LOAD lists entries with an
 * empty md5 until a hash has been saved. SAVE_ALL hashes every entry. SAVE_IF_MISSING recomputes
 * only what changed since the last save. Hashes saved through one MapsManager are seen by a new
 * one.
 */
package cz.ralranor.wdfleet3d.services.maps

import android.app.Application
import cz.ralranor.wdfleet3d.utils.Md5Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The navigation maps in a Maps folder are listed with their md5 hashes, which are computed only when asked for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapsManagerTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The subfolder counts as one map and is hashed as a whole, as the expected getMd5(File(dir,
     * "svk")) shows.
     */
    private fun mapsDir(): File = File(app.getExternalFilesDir(null), "BrilabexLib/Maps").apply {
        mkdirs()
        File(this, "cze.map").writeText("Czech roads")
        File(this, "svk").mkdirs()
        File(this, "svk/roads.dat").writeText("Slovak roads")
    }

    @Test
    fun hashesAreComputedOnRequestAndKeptForLaterListings() {
        val dir = mapsDir()
        val manager = MapsManager(app)

        val loaded = manager.parseBrilabexMaps(listOf(dir), MapsManager.EActionMd5.ONLY_LOAD, null)
        // Before any save, both entries come back in this order with md5 "".
        assertEquals(listOf("cze.map" to "", "svk" to ""), loaded.brilabexMaps[dir]!!.map { it.map.fullName to it.map.md5 })

        val progress = mutableListOf<String>()
        manager.parseBrilabexMaps(listOf(dir), MapsManager.EActionMd5.SAVE_ALL) { count, index, map, md5 ->
            progress.add("$index/$count $map ${md5 != null}")
        }
        // The callback receives (count, index, map, md5) with a 1-based index. Each map is
        // reported twice, first with a null md5 and then with its hash: 2 maps give 4 entries.
        assertEquals(listOf("1/2 cze.map false", "1/2 cze.map true", "2/2 svk false", "2/2 svk true"), progress)

        val listed = MapsManager(app).parseBrilabexMaps(listOf(dir), MapsManager.EActionMd5.ONLY_LOAD, null)
        assertEquals(listOf(Md5Utils.getMd5(File(dir, "cze.map")), Md5Utils.getMd5(File(dir, "svk"))),
            listed.brilabexMaps[dir]!!.map { it.map.md5 })
        // The name drops the extension: "cze.map" gives "cze".
        assertEquals("cze", listed.brilabexMaps[dir]!![0].name)
    }

    @Test
    fun onlyMissingOrChangedHashesAreComputedAgain() {
        val dir = mapsDir()
        val manager = MapsManager(app)
        manager.parseBrilabexMaps(listOf(dir), MapsManager.EActionMd5.SAVE_ALL, null)
        File(dir, "cze.map").apply {
            writeText("Czech roads, 2026")
            // The modification time also moves on a minute, so the file differs from its saved
            // state in both content and time.
            setLastModified(lastModified() + 60_000)
        }

        val computed = mutableListOf<String>()
        // A null md5 marks a computation starting, so only those reports are collected.
        val maps = manager.parseBrilabexMaps(listOf(dir), MapsManager.EActionMd5.SAVE_IF_MISSING) { _, _, map, md5 ->
            if (md5 == null) computed.add(map)
        }

        // svk did not change, so its saved hash is reused and not computed again.
        assertEquals(listOf("cze.map"), computed)
        assertEquals(Md5Utils.getMd5(File(dir, "cze.map")), maps.brilabexMaps[dir]!![0].map.md5)
    }
}
