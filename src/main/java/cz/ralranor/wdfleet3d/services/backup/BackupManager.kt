/*
 * Exports and imports app settings backups as zip files. Export writes each preference store as
 * JSON and copies BrilabexLib user data into a timestamped folder, then zips that folder under the
 * backup directory. It can also upload the zip, and it prunes local backups older than 14 days.
 * Import unzips, writes the JSON back into the preferences, copies the BrilabexLib data back and
 * waits for a settings sync broadcast. Web requests are answered by broadcasts; callbackFlow
 * wrappers turn these into flows that callers cut off after the first item, and
 * isImportingOrExportingBackup is true while an export or import runs.
 */
package cz.ralranor.wdfleet3d.services.backup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.io.model.FileListItemApiModel
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Image
import cz.ralranor.wdfleet3d.storage.pref.IgnoreBackup
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.LicenseUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.Zipper
import de.devland.esperandro.SharedPreferenceActions
import java.time.ZonedDateTime
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.declaredFunctions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.apache.commons.io.IOUtils
import timber.log.Timber

class BackupManager(
    private val context: Context,
    private val pPref: PersistentPref,
    private val lPref: LoggedPref,
    private val mainDb: DatabaseMain,
    private val webService: WebService
) {

    /**
     * Shared by both directions: export encodes a JsonObject built in exportPreferencesBackup
     * compactly, and import leniently decodes the file text into a JsonObject.
     */
    private val jsonFormatter = Json {
        encodeDefaults = true
        isLenient = true
        allowSpecialFloatingPointValues = true
        allowStructuredMapKeys = true
        prettyPrint = false
        useArrayPolymorphism = false
        ignoreUnknownKeys = true
    }


    /**
     * Blocks the calling thread with runBlocking until exportBackup finishes, then returns its zip
     * file or null.
     */
    fun exportBackupBlocking(type: EBackupType, sendToApi: Boolean): File? {
        return runBlocking {
            exportBackup(type, sendToApi)
        }
    }

    /**
     * Returns the created zip, or null when no active car is set; an exception from any step
     * propagates after the busy flag is cleared.
     */
    suspend fun exportBackup(type: EBackupType, sendToApi: Boolean): File? {

        val carId = lPref.activeCarId()

        // A car id of zero or below means there is no active car, so nothing is written and the
        // flag is never set.
        if (carId <= 0) {
            Timber.d("Cannot export Backup for carId $carId")
            return null
        }

        isImportingOrExportingBackup.set(true)

        try {

            // One timestamp names the work folder and the zip, and it is also sent with the upload
            // and stored as the last export time, so all four agree.
            val exportDate = TimeUtils.getNowLocalDateTime()
            val exportDateEpoch = exportDate.toInstant().toEpochMilli()
            val fileSuffix = TimeUtils.formatDateTimeFile(exportDate)
            val deviceId = LicenseUtils.getCustomIMEI(context)
            // The temporary work folder sits inside the backup directory and is named by the
            // formatted export time.
            val localDir = getBackupDir(context).run {
                File(this, fileSuffix).apply { mkdirs() }
            }

            //Update Before backup
            if (type == EBackupType.UPGRADE) {
                // For UPGRADE both stores are reset to defaults first, so the backup holds the
                // reset values; initDefaultsFixed keeps the message sub filters across the reset.
                pPref.initDefaultsFixed()
                lPref.initDefaults()
            }

            exportPreferencesBackup(PersistentPref::class, pPref, "pPref", localDir)
            exportPreferencesBackup(LoggedPref::class, lPref, "lPref", localDir)
            exportBrilabexBackup(localDir)

            val zipFile = FileUtils.getBackupFileFromFilename(context, exportDateEpoch, carId, deviceId, type)

            // The folder is zipped and then deleted, so only the zip remains; if zipping throws,
            // the delete is skipped.
            Zipper.createZipFromDirectory(localDir.absolutePath, zipFile.absolutePath, true, null)
            Utils.safeDeleteRecursive(localDir)

            // Upload and remote cleanup run only when requested, while local pruning runs after
            // every export.
            if (sendToApi) {
                //Store to API too
                sendBackupToApi(zipFile, carId, exportDateEpoch)

                //Delete API old backups
                cleanupOldBackupsViaApi(carId)
            }

            //Delete old backups only in local store
            cleanupOldBackupsInDevice()

            //Store time of last exported backup
            lPref.lastExportedBackupTimestamp(exportDateEpoch)

            return zipFile

        } finally {
            // Cleared in finally so that a failed export doesn't leave the flag set.
            isImportingOrExportingBackup.set(false)
        }

    }

    /**
     * Requests the car's file list and suspends until the first list broadcast arrives; take(1)
     * then closes the flow and unregisters its receiver.
     */
    private suspend fun cleanupOldBackupsViaApi(carId: Int) {
        val flowBackups = getBackupsFromWebdispecink(carId).second

        Timber.d("Start")

        flowBackups.cancellable().take(1).collect { }

        Timber.d("Finish")
    }

    /**
     * Deletes zip backups of every car whose parsed date is more than 14 days before now; files
     * whose names don't parse are kept.
     */
    fun cleanupOldBackupsInDevice() {
        val lastMonthTime = TimeUtils.getNowLocalDateTime()
        // Example: run at noon on the 20th, the cut-off is noon on the 6th, so a backup dated noon
        // on the 5th is deleted.
        val twoWeekOldTime = lastMonthTime.minusDays(14)

        getBackupDir(context).listFiles()?.forEach { file ->

            val name = file.name
            // Each file has its own try, so one failing file doesn't stop the loop.
            try {
                // Only files named backup…zip are considered, and the .zip suffix is removed
                // before parsing.
                if (name.startsWith("backup") && name.endsWith(".zip")) {

                    val strippedFilename = name.removeSuffix(".zip")
                    parseBackupInfo(strippedFilename)?.let { backupInfo ->
                        if (backupInfo.dateTime.isBefore(twoWeekOldTime)) {
                            Utils.safeDelete(file)
                        }
                    }

                }
            } catch (fail: Exception) {
                Timber.e(fail, "Cannot parse backup file from API!")
            }

        }
    }

    /**
     * Records the backup as an Image row first, then passes the returned row id to sendFile, with
     * the zip's full name as alias and its name without extension as slug.
     */
    private fun sendBackupToApi(file: File, carId: Int, exportDateEpoch: Long) {

        val slug = file.nameWithoutExtension
        val fileAlias = file.name
        val imageId = mainDb.imageDao().insertImage(
            Image(
                null,
                4,
                LocalizationUtils.getStringAllowedForApi(context, R.string.image_type_desc_backup),
                null,
                exportDateEpoch,
                1,
                carId
            )
        )
        val publicFile = 0
        val seek = 0
        val idFileType = 4
        webService.sendFile(fileAlias, slug, exportDateEpoch, seek, imageId, idFileType, -1, publicFile)
    }

    /**
     * Lists entries in the backup directory whose names parse and whose car id matches the active
     * car. Other entries are dropped, and the result is empty when no active car is set or the
     * directory can't be listed.
     */
    fun getBackupsFromDevice(): List<File> {
        val backupDir = getBackupDir(context)
        val carId = lPref.activeCarId()
        if (carId <= 0) {
            Timber.d("Cannot get Backups from device for carId $carId")
            return emptyList()
        }
        return backupDir.listFiles()?.mapNotNull { file ->
            val name = file.nameWithoutExtension
            val backupInfo = parseBackupInfo(name)

            backupInfo?.takeIf { it.carId == carId }?.let { file }

        } ?: emptyList()
    }

    /**
     * Does nothing for a null file. Otherwise it unzips into a folder named after the zip,
     * restores both preference stores and BrilabexLib data, waits for the settings sync broadcast
     * and records the import time.
     */
    suspend fun importBackupFromDevice(backupFile: File?) {
        val backupDir = getBackupDir(context)

        backupFile?.let {

            val unzippedFolder = File(backupDir, backupFile.nameWithoutExtension).apply { mkdirs() }
            try {

                isImportingOrExportingBackup.set(true)

                Zipper.unzip(backupFile, unzippedFolder)

                importPreferencesBackup(PersistentPref::class, pPref, "pPref", unzippedFolder)
                importPreferencesBackup(LoggedPref::class, lPref, "lPref", unzippedFolder)
                importBrilabexBackup(unzippedFolder)

                // The settings sync is sent only after the preferences are committed, and the
                // import suspends until its first reply broadcast arrives.
                syncSetWdFleetSett()
                    .cancellable()
                    .take(1)
                    .collect {}

                // The recorded time is the backup's own date from its file name, falling back to
                // now when the name doesn't parse.
                val backupInfo = parseBackupInfo(backupFile.nameWithoutExtension)
                lPref.lastImportedBackupTimestamp(
                    backupInfo?.dateTime?.toInstant()?.toEpochMilli()
                        ?: TimeUtils.getNowLocalDateTime().toInstant().toEpochMilli()
                )

            } finally {
                // The unzipped folder is deleted whether or not the import succeeded.
                isImportingOrExportingBackup.set(false)
                Utils.safeDeleteRecursive(unzippedFolder)
            }

        }

    }

    /**
     * Returns the request time together with a flow of list broadcasts; the request covers files
     * from one year before now up to now.
     */
    private suspend fun getBackupsFromWebdispecink(carId: Int): Pair<ZonedDateTime, Flow<Intent>> {
        val now = TimeUtils.getNowLocalDateTime()
        val yearOldTime = now.minusYears(1)

        return Pair(now, callbackFlow {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    trySend(intent)
                }
            }
            // The receiver is registered before the request is sent, so a quick reply broadcast
            // isn't missed; the other callbackFlow wrappers follow the same order.
            context.registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.40"))
            webService.getFileList(
                carId,
                TimeUtils.formatDateTimeApi(yearOldTime),
                TimeUtils.formatDateTimeApi(now),
                -1,
                -2
            )
            // awaitClose keeps the flow open until the collector stops, for example after take(1),
            // and then unregisters the receiver.
            awaitClose { context.unregisterReceiver(receiver) }
        }
        )
    }

    /**
     * Same pattern for downloading one file, answered on a different intent action.
     */
    private suspend fun getBackupFileFromWebdispecink(fileId: Int): Flow<Intent> {
        return callbackFlow {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    trySend(intent)
                }
            }
            context.registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.41"))
            webService.getFile(fileId, -1, -2)
            awaitClose { context.unregisterReceiver(receiver) }
        }
    }

    /**
     * Downloads the file, takes the File from the first reply's result extras and imports it; if
     * that extra is missing or isn't a File, the import does nothing.
     */
    suspend fun importBackupFromWebdispecink(model: FileListItemApiModel) {
        val flowBackupFile = getBackupFileFromWebdispecink(model.mIdFile)
        var file: File? = null
        flowBackupFile.cancellable().take(1).collect { intent ->
            file = intent.getBundleExtra("webservice_result_extras")?.getSerializable("EXTRAS_FILE") as? File
        }
        importBackupFromDevice(file)
    }

    /**
     * Returns at most one Intent, the first list broadcast, or an empty list when no active car is
     * set; it suspends until that broadcast arrives.
     */
    suspend fun getBackupsFromWebdispecink(): List<Intent> {

        val carId = lPref.activeCarId()
        if (carId <= 0) {
            Timber.d("Cannot get Backups From Webdispecink for carId $carId")
            return emptyList()
        }

        val flowBackups = getBackupsFromWebdispecink(carId).second

        val list = ArrayList<Intent>()

        Timber.d("Start")

        flowBackups.cancellable().take(1).collect {
            list.add(it)
        }

        Timber.d("Finish")

        return list
    }


    /**
     * Emits true on the first matching broadcast after the web service is asked to set the fleet
     * settings.
     */
    private suspend fun syncSetWdFleetSett(): Flow<Boolean> {
        return callbackFlow {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    trySend(true)
                }
            }
            context.registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.25"))
            webService.setWdFleetSett(-1, null)
            awaitClose { context.unregisterReceiver(receiver) }
        }
    }

    /**
     * Copies the backup's BrilabexLib folder over the fleet directory, and only when that
     * directory is found.
     */
    private fun importBrilabexBackup(unzipDir: File) {

        val customBrilabexUserBackup = File(unzipDir, "BrilabexLib")
        val compatibility = BrilabexLibUtils.getBrilabexCompatibility(context)
        val userDataDir = compatibility.fleetDir
        if (compatibility.isFleetDirFound && userDataDir != null) {
            Timber.d("Start importing BrilabexLib settings")
            Utils.safeCopyDirectory(customBrilabexUserBackup, userDataDir, null)
        }

    }

    /**
     * Mirror of the import: backs up the listed user data directories into a BrilabexLib subfolder
     * of the work folder, if the fleet directory is found.
     */
    private fun exportBrilabexBackup(filename: File) {

        val compatibility = BrilabexLibUtils.getBrilabexCompatibility(context)
        val userDataDir = compatibility.fleetDir
        if (compatibility.isFleetDirFound && userDataDir != null) {
            BrilabexLibUtils.backupUserData(
                File(filename, "BrilabexLib"), //Put into folder
                userDataDir,
                BrilabexLibUtils.DIRS_FOR_BACKUP_USER_DATA_REMOTE
            )
        }

    }


    /**
     * Writes one JSON object to preference_<prefName>.json. It holds only keys that the preference
     * class exposes as non-Unit functions without IgnoreBackup.
     */
    private fun exportPreferencesBackup(type:KClass<*>, pref: SharedPreferenceActions, prefName: String, fileDir: File) {
        val prefMap = pref.get().all.toSortedMap()
        val usedMap = type.getUsedPreferences()

        // Unused keys are removed in place through the iterator, which avoids modifying the map
        // while looping over it.
        val iterator = prefMap.iterator()

        while (iterator.hasNext()) {
            val remove = iterator.next().key !in usedMap
            if (remove) {
                iterator.remove()
            }

        }

        val json = buildJsonObject {

            prefMap.forEach {
                val key = it.key
                // A null value matches the first nullable check and is written as JSON null. Set
                // items that aren't Strings become null in the array, and any other value type is
                // logged and left out.
                when (val value = it.value) {
                    is String? -> put(key, value)
                    is Number? -> put(key, value)
                    is Boolean? -> put(key, value)
                    is Set<*> -> putJsonArray(key) { value.forEach { item -> add(JsonPrimitive(item as? String)) } }
                    else -> Timber.e("Missing serializer for $key - $value")
                }
            }

        }
        val jsonString = jsonFormatter.encodeToString(json)

        val file = "${fileDir.absolutePath}/preference_$prefName.json"

        try {
            FileWriter(file).use {
                it.write(jsonString)
                it.flush()
            }
        } catch (e: IOException) {
            Timber.w(e, "Can not write JSON file for preference")
            // The write error is rethrown, so exportBackup stops before zipping.
            throw e
        }
    }

    /**
     * Matches keys against the same used-preference map as export: keys the class doesn't expose
     * are skipped, and preferences absent from the file keep their values. A missing file throws
     * FileNotFoundException.
     */
    private fun importPreferencesBackup(type:KClass<*>, pref: SharedPreferenceActions, prefName: String, fileDir: File) {
        val file = File(fileDir, "preference_$prefName.json")
        Timber.d("Start importing preferences ${file.absolutePath}")
        val mapProps = type.getUsedPreferences()

        FileInputStream(file).use {
            val text = IOUtils.toString(it, StandardCharsets.UTF_8)
            val json = jsonFormatter.decodeFromString<JsonObject>(text)
            Timber.d("Loaded preferences $prefName with size ${json.size}")

            val edit = pref.get().edit()

            json.forEach {
                Timber.d("Imported key \"${it.key}\" - value \"${it.value}\"")
                // The stored type comes from the return type of the matching function on the
                // preference class.
                val propType = mapProps[it.key]

                if (propType != null) {

                    when {
                        // JSON null removes the key, and so does a value that doesn't parse as the
                        // expected type. jsonPrimitive throws if an array or object appears where
                        // a primitive is expected.
                        it.value is JsonNull -> edit.remove(it.key)
                        propType.classifier == String::class -> edit.putString(it.key, it.value.jsonPrimitive.contentOrNull)
                        propType.classifier == Float::class -> it.value.jsonPrimitive.floatOrNull?.let { v -> edit.putFloat(it.key, v) } ?: edit.remove(it.key)
                        // Doubles are stored as floats because SharedPreferences has no double
                        // type.
                        propType.classifier == Double::class -> it.value.jsonPrimitive.doubleOrNull?.let { v -> edit.putFloat(it.key, v.toFloat()) } ?: edit.remove(it.key)
                        propType.classifier == Int::class -> it.value.jsonPrimitive.intOrNull?.let { v -> edit.putInt(it.key, v) } ?: edit.remove(it.key)
                        propType.classifier == Long::class -> it.value.jsonPrimitive.longOrNull?.let { v -> edit.putLong(it.key, v) } ?: edit.remove(it.key)
                        propType.classifier == Boolean::class -> it.value.jsonPrimitive.booleanOrNull?.let { v -> edit.putBoolean(it.key, v) } ?: edit.remove(it.key)
                        propType.classifier == Set::class -> {
                            // Only a Set<String> is rebuilt from the array, keeping string
                            // elements and skipping others; a value that isn't an array removes
                            // the key. Sets of any other element type are stored as a string.
                            if (propType.arguments.firstOrNull()?.type?.classifier == String::class) {
                                (it.value as? JsonArray)?.let { array ->
                                    val set = hashSetOf<String>()
                                    array.forEach { element ->
                                        val primitive = element as? JsonPrimitive
                                        if (primitive != null && primitive !is JsonNull && primitive.isString) {
                                            set.add(primitive.content)
                                        }
                                    }
                                    edit.putStringSet(it.key, set)
                                } ?: edit.remove(it.key)
                            } else {
                                edit.putString(it.key, it.value.jsonPrimitive.contentOrNull)
                            }
                        }
                        else -> edit.putString(it.key, it.value.jsonPrimitive.contentOrNull)
                    }

                } else {
                    Timber.d("Ignored key \"${it.key}\"")
                }
            }

            // commit writes synchronously, so the values are stored before the BrilabexLib import
            // and the settings sync run.
            edit.commit()

        }
    }

    companion object Companion {

        @JvmStatic
        val BACKUP_FILE_REGEX = Regex("backup.*.zip")

        /**
         * Example: carId 12, deviceId dev7 and type MANUAL give backup_12_dev7_, then the export
         * time formatted in the Prague zone, then _MANUAL.zip.
         */
        fun getBackupFileNameWithDate(exportDateEpoch: Long, carId: Int, deviceId: String, type: EBackupType): String {
            return "backup_${carId}_${deviceId}_${TimeUtils.formatDateTimeFile(TimeUtils.ofMillis(exportDateEpoch, TimeUtils.ZONE_ID_PRAGUE))}_${type.name}.zip"
        }

        /**
         * Creates the directory on every call, so callers can list it or write into it directly.
         */
        fun getBackupDir(context: Context): File {
            val backupDir = File(FileUtils.getWdFleetDir(context), "backup")
            backupDir.mkdirs()

            return backupDir
        }

        /**
         * Items 2 and 3 after backup_ are rejoined with an underscore as the date text, and a
         * missing fifth item yields UNKNOWN. Example: backup_12_dev7_X_Y_MANUAL gives car 12,
         * device dev7, date parsed from X_Y and type MANUAL. A device id with an underscore shifts
         * the later parts, and any failure is logged and returns null.
         */
        fun parseBackupInfo(nameWithoutExtension: String): BackupInfo? {
            return try {
                val items = nameWithoutExtension.split("backup_")[1].split("_")
                val carId = items[0].toInt()
                val deviceId = items[1]
                val timestamp = TimeUtils.parseLocalDateTimeFile(items[2] + "_" + items[3])
                val fileType = EBackupType.parse(items.getOrNull(4))
                BackupInfo(carId, deviceId, timestamp, fileType)

            } catch (fail: Exception) {
                Timber.e(fail, "Cannot parse name - \"$nameWithoutExtension\"")
                null
            }
        }

        /**
         * Returns the first listed file whose name ends with name, or null; the listFiles order
         * decides between several matches.
         */
        fun findBackupFile(context: Context, name: String): File? {
            return getBackupDir(context).listFiles { file -> file.name.endsWith(name) }?.firstOrNull()
        }

        /**
         * Each preference class's map is built once and then served from the cache.
         */
        private fun KClass<*>.getUsedPreferences(): Map<String, KType> =
            cacheUsedPreferences.getOrPut(this) {
                getUsedPreferencesImpl()
            }

        /**
         * Maps each declared function name that returns something other than Unit to its return
         * type, then removes every name that has a function annotated IgnoreBackup; when a name
         * repeats, the last function listed wins.
         */
        private fun KClass<*>.getUsedPreferencesImpl(): Map<String, KType> {

            val result = hashMapOf<String, KType>()
            val members = declaredFunctions
            members
                .filter { it.returnType.classifier != Unit::class }
                .apply { forEach { result[it.name] = it.returnType } }

            //Remove Ignored
            members
                .filter { it.annotations.any { item -> item is IgnoreBackup } }
                .map { it.name }
                .toSet()
                .apply { forEach { result.remove(it) } }

            return result

        }

        private val cacheUsedPreferences: HashMap<KClass<*>, Map<String, KType>> by lazy {
            hashMapOf()
        }
    }

    /**
     * True from the start of an export or import until its finally block runs.
     */
    val isImportingOrExportingBackup = AtomicBoolean(false)


}

/**
 * Works like initDefaults but reads both filter values first and writes them back afterwards.
 */
fun PersistentPref.initDefaultsFixed()
{
    // Message sub filters are kept across the reset to defaults
    val activeFilters = messagesSubFilters()
    val activeFiltersChecked = messagesSubFiltersChecked()
    initDefaults()
    messagesSubFilters(activeFilters)
    messagesSubFiltersChecked(activeFiltersChecked)
}
