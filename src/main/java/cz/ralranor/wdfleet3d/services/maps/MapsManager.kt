package cz.ralranor.wdfleet3d.services.maps

import android.app.Application
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexMap
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexMapLite
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexMaps
import cz.ralranor.wdfleet3d.utils.Md5Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Lists the navigation maps (each file or folder in a Maps directory) with their md5 hashes. The
 * hashes are kept in maps_md5.json in the app's files, so they are computed only when asked for.
 */
class MapsManager(private val application: Application) {

    enum class EActionMd5 {
        /** Only the stored hashes. */
        ONLY_LOAD,
        /** Every hash computed again and stored. */
        SAVE_ALL,
        /** Hashes computed for maps without one, or changed since. */
        SAVE_IF_MISSING
    }

    private val cacheFile: File
        get() = File(application.filesDir, "maps_md5.json")

    private val serializer = ListSerializer(BrilabexMapLite.serializer())

    @Synchronized
    fun parseBrilabexMaps(
        dirs: List<File>,
        action: EActionMd5,
        progress: ((count: Int, index: Int, map: String, md5: String?) -> Unit)?
    ): BrilabexMaps {
        val stored = loadStored()
        val result = BrilabexMaps()
        val entries = dirs.map { dir -> dir to (dir.listFiles()?.sortedBy { it.name } ?: emptyList()) }
        val count = entries.sumOf { it.second.size }
        var index = 0
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

        for ((dir, files) in entries) {
            val maps = mutableListOf<BrilabexMap>()
            for (file in files) {
                index++
                val date = Date(file.lastModified())
                val timestamp = dateFormat.format(date)
                val known = stored[file.absolutePath]
                val md5 = when (action) {
                    EActionMd5.ONLY_LOAD -> known?.md5 ?: ""
                    EActionMd5.SAVE_ALL -> null
                    EActionMd5.SAVE_IF_MISSING -> known?.takeIf { it.timestamp == timestamp && it.md5.isNotEmpty() }?.md5
                } ?: run {
                    progress?.invoke(count, index, file.name, null)
                    Md5Utils.getMd5(file)
                }
                progress?.invoke(count, index, file.name, md5)
                val lite = BrilabexMapLite(file.name, md5, timestamp)
                stored[file.absolutePath] = lite
                maps.add(BrilabexMap(lite, file.nameWithoutExtension, timestamp, date))
            }
            result.brilabexMaps[dir] = maps
        }

        if (action != EActionMd5.ONLY_LOAD) {
            cacheFile.writeText(Json.encodeToString(serializer, stored.map { (path, map) -> map.copy(fullName = path) }))
        }
        return result
    }

    /** Stored hashes by the map's path (kept in fullName in the file). */
    private fun loadStored(): MutableMap<String, BrilabexMapLite> {
        val file = cacheFile
        if (!file.exists()) {
            return mutableMapOf()
        }
        return try {
            Json.decodeFromString(serializer, file.readText()).associateBy { it.fullName }
                .mapValues { (path, map) -> map.copy(fullName = File(path).name) }.toMutableMap()
        } catch (e: Exception) {
            Timber.w(e, "Cannot read stored map hashes")
            mutableMapOf()
        }
    }
}
