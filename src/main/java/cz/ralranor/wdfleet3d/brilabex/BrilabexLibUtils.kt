/*
 * Finds an existing BrilabexLib directory on the device's storages, reads its version and
 * locked-file settings, and turns the result into dialog intents for installing, upgrading,
 * granting access to or moving it. getKnownStorages gathers candidate roots, getFleetDirs looks
 * for BrilabexLib at most one level below each root, and findVersionFileInFleetDir fills a
 * BrilabexCompatibility that checkCompatibility maps to a dialog intent or null. Install and
 * upgrade both go through unzipBrilabex on the io scheduler: back up user data, delete Res, unpack
 * two asset zips, then copy the backup back. Every public Rx chain reports on the main thread with
 * a toast and the caller's Action callbacks.
 */
package cz.ralranor.wdfleet3d.brilabex

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.text.TextUtils
import android.widget.Toast
import androidx.core.util.Pair
import androidx.documentfile.provider.DocumentFile
import com.et.base.toast.ToastCompat
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.activities.model.BrilabexCompatibilityIntent
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.RxUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.RealPathUtil
import cz.ralranor.wdfleet3d.utils.recursiveMove
import cz.ralranor.wdfleet3d.utils.Zipper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.util.Arrays
import okio.buffer
import okio.source
import org.apache.commons.io.FileUtils
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object BrilabexLibUtils {

    /**
     * Relative to a BrilabexLib directory. setCompatibilityFromFile reads it as a JSON object with
     * a "version" key.
     */
    private val VERSION_FILE_PATH = "Android" + File.separator + "wdfleet.ini"
    internal val SETTING_OVERLOAD_FILE_PATH = "Android" + File.separator + "settings_overload.ini"
    internal val SETTING_CORE3D_FILE_PATH = "Android" + File.separator + "core3D_local.ini"

    /**
     * Relative to the unzip destination, which is the parent of BrilabexLib. This is how
     * clearWdFleetIniForBrilabex finds the version file to delete.
     */
    private val PATH_BRILABEX_LIB_WDFLEET_INI = "BrilabexLib" + File.separator + VERSION_FILE_PATH

    /**
     * Default list for backupUserData. Each pair is a path under BrilabexLib plus an optional
     * filter for Utils.safeCopyDirectory, where null means no filter. main.dat is kept out of the
     * backup, so copying the backup back cannot overwrite a main.dat that is present after
     * unpacking.
     */
    private val DIRS_FOR_BACKUP_USER_DATA: Array<Pair<String, FileFilter?>> = arrayOf(
            Pair("Res" + File.separator + "db", FileFilter { it.name != "main.dat" }),
            Pair("Res" + File.separator + "itinerary", null)
    )

    /**
     * Alternative list that callers can pass to backupUserData. It also leaves traffic.dat and
     * offlinespeedcams.dat out of Res/db, and it adds only files with the .dat extension from
     * BrilabexLib/Android.
     */
    val DIRS_FOR_BACKUP_USER_DATA_REMOTE: Array<Pair<String, FileFilter?>> = arrayOf(
            Pair(
                    "Res" + File.separator + "db",
                    FileFilter {
                        it.name != "offlinespeedcams.dat" && it.name != "traffic.dat" && it.name != "main.dat"
                    }
            ),
            Pair("Res" + File.separator + "itinerary", null),
            Pair("Android", FileFilter { it.extension == "dat" })
    )

    /**
     * Subdirectories of BrilabexLib that unzipBrilabex deletes before unpacking. Other directories
     * under BrilabexLib are not deleted.
     */
    private val DIRS_FOR_CLEAN_UP = arrayOf(
            "Res"
    )

    @JvmStatic
    fun getBrilabexCompatibility(context: Context): BrilabexCompatibility {
        // With no BrilabexLib on any storage, every flag stays false and fleetDir stays null.
        val result = BrilabexCompatibility()
        val storages = getKnownStorages(context)
        Timber.d("storages: %s", Arrays.toString(storages.toTypedArray()))

        for (storage in storages) {
            Timber.d("storage: %s", storage.absolutePath)
            // The first storage that holds a BrilabexLib directory ends the search, even if it has no
            // readable version file. Order follows the LinkedHashSet: app external dirs, then
            // their mount roots, then environment paths.
            if (storage.isDirectory && findVersionFileInStorage(result, storage)) {
                break
            }
        }
        result.fleetDir?.let {
            // Write permission is checked only for a found fleet dir. A not-found result therefore
            // always reports no write permission.
            result.mHasWritePermission = Utils.evaluatePathReadWritePermission(it.absolutePath)
        }
        return result
    }

    @JvmStatic
    fun getBrilabexMapsDirs(context: Context): List<File> {
        // Unlike getBrilabexCompatibility, this does not stop at the first hit: each scanned
        // storage whose BrilabexLib has a Maps directory adds one entry. Storages are deduplicated
        // only by File path, so one physical directory reached through two paths can appear twice.
        val dirs: ArrayList<File> = ArrayList()
        val storages = getKnownStorages(context)
        Timber.d("storages: %s", Arrays.toString(storages.toTypedArray()))

        for (storage in storages) {
            Timber.d("storage: %s", storage.absolutePath)
            if (storage.isDirectory) {
                findMapsDirInStorage(dirs, storage)
            }
        }
        return dirs
    }

    @JvmStatic
    fun installBrilabex(
        context: Context,
        installToSdCard: Boolean,
        actionInstall: Action,
        actionError: Action
    ): Disposable {
        // The storage scan runs on io and the target choice on main, then unzipBrilabex moves the
        // work back to io. actionInstall runs after the success toast and actionError after the
        // failure toast, both on the main thread.
        val observable = Observable.fromCallable {
            getBrilabexCompatibility(context)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // The compatibility result is ignored here; the target depends only on
                    // installToSdCard. Either dir may be null and then fails inside unzipBrilabex.
                    val sdCardDir = Utils.getSdCardAppStorageDir(context)
                    val externalDir = Utils.getExternalAppStorageDir(context)
                    val dstDir: File?
                    val zip: String

                    // The SD-card target uses the SDCARD zip and every other case uses the IMEI
                    // zip. The shared lite part1 zip is unpacked for both inside unzipBrilabex.
                    if (installToSdCard) {
                        zip = "Install_part2_SDCARD.zip"
                        dstDir = sdCardDir
                    } else {
                        zip = "Install_part2_IMEI.zip"
                        dstDir = externalDir
                    }

                    // No ignore list is passed, so lockedFiles from an existing setup file do not
                    // apply to a fresh install, unlike in upgradeBrilabex.
                    unzipBrilabex(
                        context,
                        dstDir,
                        zip,
                        null
                    )
                }
        return subscribeUnzipBrilabex(context, observable, actionInstall, actionError)
    }

    @JvmStatic
    fun upgradeBrilabex(
        context: Context,
        pPref: PersistentPref,
        actionInstall: Action,
        actionError: Action
    ): Disposable {
        // The scan must find a fleet dir, or the chain ends with "Missing FleetDir!". The zip is
        // chosen by the medium that holds the existing install, not by the user.
        val observable = Observable.fromCallable {
            getBrilabexCompatibility(context)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    val fleetDir = it.fleetDir
                    if (fleetDir == null) {
                        Observable.error(Exception("Missing FleetDir!"))
                    } else {
                        // Unpacks into the parent of the found BrilabexLib, so the install is
                        // refreshed in place on the same medium. lockedFiles from
                        // wdfleet_settings.ini are skipped by the unzip.
                        unzipBrilabex(
                                context,
                                fleetDir.parentFile,
                                if (Utils.isFileInSdCard(fleetDir, context)) "Install_part2_SDCARD.zip" else "Install_part2_IMEI.zip",
                                it.lockedFiles
                        )
                    }
                }
        return subscribeUnzipBrilabex(context, observable, actionInstall, actionError)
    }

    private fun unzipBrilabex(
        context: Context,
        dest: File?,
        installFiles: String,
        ignoreFileList: List<String>?
    ): Observable<Boolean> {
        // doOnError runs clearWdFleetIniForBrilabex for any error in this stream. Its exists check
        // means a repeated call on an already deleted file does nothing.
        return RxUtils.fromCallableSafe({
            // Reached when installBrilabex has no storage dir for the chosen target; the exception
            // goes down the error path like any other failure.
            if (dest == null) {
                throw NullPointerException("Destination file is null")
            }
            // Both folder names are resolved against dest. The zips must therefore create
            // BrilabexLib directly inside dest for the copy-back below to land on the install.
            val brilabexLibDir = File(dest, "BrilabexLib")
            val brilabexTmpDir = File(dest, "BrilabexLib_Backup_user_data")

            // User data is copied out before Res is deleted, because Res/db and Res/itinerary live
            // inside Res. The backup folder is a sibling of BrilabexLib under dest, so the clean-up
            // below cannot reach it.
            backupUserData(brilabexTmpDir, brilabexLibDir)
            // Only the listed directories are removed. Files the zips do not contain survive in
            // the rest of BrilabexLib.
            for (dir in DIRS_FOR_CLEAN_UP) {
                Utils.safeDeleteRecursive(File(brilabexLibDir, dir))
            }

            // The lite part1 zip is the same for both targets, and the caller's target-specific
            // zip is unpacked after it into the same dest.
            Zipper.unzip(
                    context.assets.open("Install_part1_lite.zip"),
                    dest,
                    ignoreFileList
            )

            Zipper.unzip(
                    context.assets.open(installFiles),
                    dest,
                    ignoreFileList
            )

            // FileUtils.copyDirectory overwrites files of the same name, so restored user data
            // replaces what the zips unpacked at those paths. The backup is deleted only after
            // this copy succeeds, so a failed run leaves it for the next attempt.
            FileUtils.copyDirectory(brilabexTmpDir, brilabexLibDir)
            Utils.safeDeleteRecursive(brilabexTmpDir)
            // On any failure BrilabexLib/Android/wdfleet.ini is deleted. The next compatibility check
            // then finds no version file and offers the upgrade dialog with version "?".
            true
        }, clearWdFleetIniForBrilabex(dest)).map { it as Boolean }.doOnError(
                clearWdFleetIniForBrilabex(dest)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Copies each listed subdirectory of dirBrilabex to the same relative path under dirBackup,
     * passing the pair's filter to Utils.safeCopyDirectory.
     */
    fun backupUserData(
            dirBackup: File,
            dirBrilabex: File,
            dirsForBackup: Array<Pair<String, FileFilter?>> = DIRS_FOR_BACKUP_USER_DATA
    ) {
        // An old backup is deleted first when every source dir is present, so files from an
        // earlier interrupted run are not copied back over the new install.
        if (dirBackup.exists() && dirsForBackup.all { File(dirBrilabex, it.first).exists() }) {
            // If any source dir is missing, for example after a run that deleted Res but failed
            // before restoring, the old backup is kept and new copies merge into it. The earlier
            // user data is then not lost.
            Utils.safeDeleteRecursive(dirBackup)
        }
        //noinspection ResultOfMethodCallIgnored
        dirBackup.mkdirs()

        for (pair in dirsForBackup) {
            val srcDir = File(dirBrilabex, pair.first)
            val dstDir = File(dirBackup, pair.first)
            Utils.safeCopyDirectory(srcDir, dstDir, pair.second)
        }
    }

    private fun subscribeUnzipBrilabex(
        context: Context,
        observable: Observable<Boolean>,
        actionInstall: Action,
        actionError: Action
    ): Disposable {
        // The emitted Boolean is not inspected: the unzip callable only ever returns true, and
        // every failure arrives in the error branch instead.
        return observable.subscribe(
            {
                Timber.d("Brilabex 22.4.2 is installed")
                ToastCompat.makeText(
                    context.applicationContext,
                    "Brilabex 22.4.2 is installed",
                    Toast.LENGTH_SHORT
                ).show()
                actionInstall.run()
            },
            {
                logErrorWithToast(context, it, it.message)
                actionError.run()
            }
        )
    }

    /**
     * Builds the consumer that runs on unzip failure. It logs the error and deletes
     * dest/BrilabexLib/Android/wdfleet.ini. With a null dest, java.io.File treats the relative
     * path as relative to the process working directory.
     */
    private fun clearWdFleetIniForBrilabex(dest: File?): Consumer<Throwable> {
        return Consumer {
            Timber.e(it, "Some exceptions!")
            try {
                val iniFileInBrilabex = File(dest, PATH_BRILABEX_LIB_WDFLEET_INI)
                if (iniFileInBrilabex.exists()) {
                    // noinspection ResultOfMethodCallIgnored
                    iniFileInBrilabex.delete()
                }
            } catch (ignore: Throwable) {
                Timber.e(ignore, "Cannot invalidate BrilabexLib installation!")
            }
        }
    }

    private fun logErrorWithToast(context: Context, exception: Throwable?, message: String?) {
        // Example: the message "Destination file is null" gives "Brilabex 22.4.2 installation
        // failed [Destination file is null]", and a null message gives the text without brackets.
        // The move and pre-launch flows use the same text.
        val lMessage = message?.let { "Brilabex 22.4.2 installation failed [$message]" }
                ?: "Brilabex 22.4.2 installation failed"
        Timber.e(exception, lMessage)
        ToastCompat.makeText(
            context.applicationContext,
            lMessage,
            Toast.LENGTH_LONG
        ).show()
    }

    @JvmStatic
    fun moveBrilabexToInternalDirectory(
        context: Context,
        inputDir: DocumentFile,
        actionInstall: Action,
        actionError: Action
    ): Disposable {
        // Moves a BrilabexLib tree granted through the document picker into the app storage dir on
        // the same medium, then deletes the granted source.
        return RxUtils.fromCallableSafe({
            // The granted tree may be BrilabexLib itself or its parent folder.
            val fleet = if ("BrilabexLib" == inputDir.name) inputDir else
                inputDir.findFile("BrilabexLib") ?: throw Exception("Missing BrilabexLib directory in granted uri!")
            val fleetTreeUri = fleet.uri
            // A real path is needed only to decide between the SD card and internal storage. When
            // the content URI cannot be mapped to a path, the BrilabexLib found by scanning is
            // used instead.
            val srcPath = RealPathUtil.getRealPath(context, fleetTreeUri)
                ?: getBrilabexCompatibility(context).fleetDir
                    ?: throw Exception("Missing BrilabexLib directory with installation!")

            val destDir = if (Utils.isFileInSdCard(srcPath, context)) {
                Utils.getSdCardAppStorageDir(context)
            } else {
                Utils.getExternalAppStorageDir(context)
            }
            // The destination is always a folder named BrilabexLib in the app dir, whatever the
            // granted tree's parent was.
            val destBrilabexLibSrcFinalDirectory = File(destDir, "BrilabexLib")
            destBrilabexLibSrcFinalDirectory.mkdirs()/*create all folders that are necessary*/
            // copy files from granted directory to new directory
            val cr = context.contentResolver
            // recursiveMove reads the source through the ContentResolver, because the granted tree
            // is a DocumentFile and not a java.io.File.
            recursiveMove(cr, fleet, destBrilabexLibSrcFinalDirectory)
            // remove old files
            fleet.delete()
        }, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("Brilabex was moved to internal directory.")
                        ToastCompat.makeText(
                            context.applicationContext,
                            "Brilabex was moved to internal directory.",
                            Toast.LENGTH_SHORT
                        ).show()
                        actionInstall.run()
                    },
                    {
                        logErrorWithToast(context, it, it.message)
                        actionError.run()
                    }
                )
    }

    @JvmStatic
    fun getWriteUriForBrilabexLibIntent(context: Context, bundle: Bundle?): Intent {
        // Expects the bundle built by getBrilabexNeedMoveBrilabexDialogIntent. Without it fleetDir
        // is null, and the plain folder picker with no initial location is returned.
        var oldWay: Intent? = null
        val fleetDir = if (bundle?.containsKey(
                "KEY_BUNDLE_FLEET_DIR"
            ) == true
        ) {
            // API 33 has a typed getSerializable. Older APIs use the deprecated form with a safe
            // cast, so a value under the key that is not a File becomes null.
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable(
                    "KEY_BUNDLE_FLEET_DIR",
                    File::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(
                    "KEY_BUNDLE_FLEET_DIR"
                ) as? File
            }
        } else {
            null
        }
        // this block is valid only for API 24 to lower then API 29
        if (Build.VERSION.SDK_INT in 24..28 && fleetDir?.absolutePath != null) {
            val mStorageManager = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
            // getStorageVolume gives null for a path outside any volume. createAccessIntent(null)
            // asks for the whole volume and can also return null, and in either case the document
            // tree picker is used.
            val volume = mStorageManager?.getStorageVolume(fleetDir)
            oldWay = volume?.createAccessIntent(null)
        }
        // The picker intent carries read, write and persistable grant flags for the chosen tree.
        return oldWay ?: Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).let {
            it.flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fleetDir != null) {
                it.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(fleetDir))
            }
            it
        }
    }

    /**
     * Returns true once a BrilabexLib directory is found and recorded, whatever the version and
     * setup files hold; this is what ends the loop in getBrilabexCompatibility. It returns false
     * when listing fails, nothing matches, or the match is not a directory.
     */
    private fun findVersionFileInStorage(brilabexCompatibility: BrilabexCompatibility, storage: File): Boolean {
        val fleetDirsPaths = getFleetDirs(storage)
        Timber.d("fleetDirsPaths: %s", Arrays.toString(fleetDirsPaths))

        if (fleetDirsPaths != null && fleetDirsPaths.isNotEmpty()) {
            val fleetDir = File(storage, fleetDirsPaths[0])
            if (fleetDir.isDirectory) {
                findVersionFileInFleetDir(brilabexCompatibility, fleetDir)
                return true
            }
        }
        return false
    }

    /**
     * Same lookup as findVersionFileInStorage, but it appends the Maps directory to the list
     * instead of filling a compatibility result.
     */
    private fun findMapsDirInStorage(storage: ArrayList<File>, storageFile: File) {
        val fleetDirsPaths = getFleetDirs(storageFile)
        Timber.d("fleetDirsPaths: %s", Arrays.toString(fleetDirsPaths))

        if (fleetDirsPaths != null && fleetDirsPaths.isNotEmpty()) {
            val fleetDir = File(storageFile, fleetDirsPaths[0])
            if (fleetDir.isDirectory) {
                findMapsDirInFleetDir(storage, fleetDir)
            }
        }
    }

    private fun getFleetDirs(storage: File): Array<String>? {
        // Looks for BrilabexLib directly in the storage root, then one level down. A nested hit is
        // returned as a relative path, e.g. "0/BrilabexLib", so File(storage, result[0]) resolves it.
        // Only the first match is used. If the root cannot be listed (null), no deeper search is
        // made.
        var fleetDirsPaths = storage.list { _, name -> "BrilabexLib" == name }

        // The root is listed even when it already matched. The listing is used only for the
        // one-level-down search.
        val paths = storage.list()

        if (fleetDirsPaths != null && fleetDirsPaths.isEmpty() && paths != null) {
            for (path in paths) {
                val dir = File(storage, path)
                if (dir.isDirectory) {
                    // Each subdirectory overwrites fleetDirsPaths. After a loop with no hit it
                    // holds the last subdirectory's empty or null result, and callers treat both
                    // as no match.
                    fleetDirsPaths = dir.list { _, name -> "BrilabexLib" == name }
                    if (fleetDirsPaths != null && fleetDirsPaths.isNotEmpty()) {
                        // The nested path is joined with "/", not File.separator.
                        fleetDirsPaths[0] = dir.name + "/" + fleetDirsPaths[0]
                        return fleetDirsPaths
                    }
                }
            }
        }
        return fleetDirsPaths
    }

    private fun findVersionFileInFleetDir(result: BrilabexCompatibility, fleetDir: File) {
        // These fields are set before any file is read. A missing or malformed version file still
        // counts as found and leads checkCompatibility to the upgrade dialog with "?".
        result.isFleetDirFound = true
        result.fleetDir = fleetDir

        val versionFile = File(fleetDir, VERSION_FILE_PATH)
        if (versionFile.exists()) {
            setCompatibilityFromFile(result, versionFile)
        }

        val setupFile = File(fleetDir, "wdfleet_settings.ini")
        if (setupFile.exists()) {
            setSetupFromFile(result, setupFile)
        }
    }

    private fun findMapsDirInFleetDir(storage: ArrayList<File>, fleetDir: File) {
        val mapsDir = File(fleetDir, "Maps")
        if (mapsDir.exists() && mapsDir.isDirectory) {
            storage.add(mapsDir)
        }
    }

    /**
     * On a read or JSON error, version stays empty and isVersionFileRead stays false. The error is
     * logged, not thrown.
     */
    private fun setCompatibilityFromFile(result: BrilabexCompatibility, versionFile: File) {
        try {
            versionFile.source().buffer().use { source ->
                val versionString = source.readUtf8()
                result.version = JSONObject(versionString).getString("version")
                result.isVersionFileRead = true
            }
        } catch (err: IOException) {
            Timber.w(err, "Can't read version file.")
        } catch (err: JSONException) {
            Timber.w(err, "Can't read version file.")
        }
    }

    /**
     * Expects a JSON object with a "lockedFiles" array, and each entry is read with getString. On
     * any error lockedFiles stays null, which upgradeBrilabex passes to the unzip as no ignore
     * list.
     */
    private fun setSetupFromFile(result: BrilabexCompatibility, setupFile: File) {
        try {
            setupFile.source().buffer().use { source ->
                val setupString = source.readUtf8()
                val ignoreFiles = JSONObject(setupString).getJSONArray("lockedFiles")
                val ignoreFileList = ArrayList<String>()
                var i = 0
                val sz = ignoreFiles.length()
                while (i < sz) {
                    val n = ignoreFiles.getString(i)
                    ignoreFileList.add(n)
                    i++
                }
                result.lockedFiles = ignoreFileList
                result.isSetupFileRead = true
            }
        } catch (err: IOException) {
            Timber.w(err, "Can't read setup file.")
        } catch (err: JSONException) {
            Timber.w(err, "Can't read setup file.")
        }
    }

    private fun getKnownStorages(context: Context): HashSet<File> {
        // The return type is HashSet, but this LinkedHashSet keeps insertion order for callers:
        // each existing app external dir, then its mount root, then environment paths. Duplicate
        // paths are dropped.
        val possibleDirs = LinkedHashSet<File>()

        val dirs = Utils.externalDirs(context)
        var mountPoint: File?
        for (dir in dirs) {
            if (dir != null) {
                if (dir.exists()) {
                    possibleDirs.add(dir)
                }
                // The mount root is looked up even when the app dir itself does not exist, so a
                // volume can still be scanned through its root.
                mountPoint = Utils.getRootOfExternalDir(context, dir)

                if (mountPoint != null && mountPoint.exists()) {
                    possibleDirs.add(mountPoint)
                }
            }
        }

        possibleDirs.addAll(getDirsFromEnvs(
                "EXTERNAL_STORAGE",
                "EXTERNAL_SD_STORAGE",
                "EXTERNAL_STORAGE_DOCOMO",
                "EXTERNAL_SDCARD_STORAGE",
                "EMULATED_STORAGE_TARGET",
                "SECONDARY_STORAGE",
                "OTG_STORAGE",
                "EXTERNAL_REMOVEABLE_STORAGE"
        )
        )

        return possibleDirs
    }

    private fun getDirsFromEnvs(vararg envNames: String): ArrayList<File> {
        val possibleStorages = ArrayList<File>()

        for (envName in envNames) {
            val subDirs = getDirsFromEnv(envName)
            Timber.d("directories for %s are: %s", envName, subDirs)
            possibleStorages.addAll(subDirs)
        }
        return possibleStorages
    }

    private fun getDirsFromEnv(envName: String): ArrayList<File> {
        val paths: ArrayList<File> = ArrayList()
        // System.getenv can throw a SecurityException. It is caught and treated like an unset
        // variable.
        val sdcardPathEnv = try {
            System.getenv(envName)
        } catch (e: Exception) {
            Timber.e(e, "Cannot get Dir env %s", envName)
            null
        }

        if (sdcardPathEnv == null || TextUtils.isEmpty(sdcardPathEnv)) {
            return paths
        }

        // Example: "/storage/a:/storage/b" gives two candidates and only existing ones are kept.
        // An empty segment becomes File(""), which does not exist and is dropped.
        if (sdcardPathEnv.contains(":")) {
            for (path in sdcardPathEnv.split(":")) {
                val ret = File(path)
                if (ret.exists()) {
                    paths.add(ret)
                }
            }
        } else {
            val ret = File(sdcardPathEnv)
            if (ret.exists()) {
                paths.add(ret)
            }
        }
        return paths
    }

    @JvmStatic
    fun preLaunchBrilabex(
        context: Context,
        pPref: PersistentPref,
        bundle: Bundle?,
        fullLoadMap: Boolean,
        brilabexLaunch: Action,
        backgroundScheduler: Scheduler
    ): Disposable {
        // Failures while rewriting settings are logged and give false, but the subscriber launches
        // Brilabex for true and false alike. Only an error outside the try reaches the toast.
        return Observable.fromCallable {
            try {
                val compatibility = getBrilabexCompatibility(context)
                compatibility.fleetDir?.let {
                    BrilabexSettingUtils.replaceSettingOverload(it, pPref, fullLoadMap)
                    BrilabexSettingUtils.replaceSettingCore3d(it, pPref)
                }
            } catch (oom: Exception) {
                Timber.e(oom, "PreLaunch Brilabex cannot change settings!")
                return@fromCallable false
            }
            true
        }
            .subscribeOn(backgroundScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("PreLaunch Brilabex settings is changed.")
                brilabexLaunch.run()
            }, {
                logErrorWithToast(context, it, it.message)
            })
    }

    @JvmStatic
    fun checkBrilabexCompatibility(
        context: Context,
        pPref: PersistentPref
    ): BrilabexCompatibilityIntent {
        val brilabexCompatibility = getBrilabexCompatibility(context)
        // A null intent inside the wrapper means the found install is writable and its version
        // matches, so no dialog is needed.
        return BrilabexCompatibilityIntent(
            checkCompatibility(context, pPref, brilabexCompatibility)
        )
    }

    private fun checkCompatibility(
        context: Context,
        pref: PersistentPref,
        brilabexCompatibility: BrilabexCompatibility
    ): Intent? {
        // Order of checks: not found, then no write permission, then an unreadable version file,
        // then a version mismatch. An unwritable install therefore never reaches the version
        // check. Example: a writable install with version " 22.4.2 " trims to a match and gives
        // null, while "21.0" gives the upgrade dialog showing "21.0".
        return if (brilabexCompatibility.isFleetDirFound) {
            if (!brilabexCompatibility.hasWritePermission()) {
                getBrilabexNeedMoveBrilabexDialogIntent(context, pref, brilabexCompatibility.fleetDir)
            } else if (brilabexCompatibility.isVersionFileRead) {
                if (brilabexCompatibility.isVersionCompatible) {
                    null
                } else {
                    getBrilabexNotCompatibleDialogIntent(context, pref, brilabexCompatibility.version)
                }
            } else {
                getBrilabexNotCompatibleDialogIntent(context, pref, "?")
            }
        } else {
            getBrilabexNotFoundDialogIntent(context, pref)
        }
    }

    private fun getBrilabexNeedMoveBrilabexDialogIntent(
        context: Context,
        pref: PersistentPref,
        fleetDir: File?
    ): Intent {
        // Example message: the base string + " (/storage/x/BrilabexLib)." Without a fleet dir the
        // string just ends with ".".
        var msg = context.getString(R.string.navigation_dialog_need_pick_sygiclib)

        // The fleet dir travels in the bundle under KEY_BUNDLE_FLEET_DIR, which
        // getWriteUriForBrilabexLibIntent reads back.
        val bundle = if (fleetDir != null) {
            msg += " (" + fleetDir.absolutePath + ")"
            Bundle().also {
                it.putSerializable(
                    "KEY_BUNDLE_FLEET_DIR",
                    fleetDir
                )
            }
        } else null

        msg += "."

        return DialogSimpleSelectActivity
            .Builder(context, pref)
            .setMessage(msg)
            .addInputItem(
                7,
                R.string.pick
            )
            .addInputItem(
                2,
                R.string.cancel
            )
            .setBundle(bundle)
            .build()
    }

    private fun getBrilabexNotFoundDialogIntent(context: Context, pref: PersistentPref): Intent {
        val builder = DialogSimpleSelectActivity.Builder(context, pref)

        builder.setMessage(context.getString(R.string.navigation_dialog_not_found_sygiclib))
            .addInputItem(
                3,
                R.string.install_brilabex
            )
        // The pick item is added only from API 29; the install and cancel items are always
        // present.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.addInputItem(
                7,
                R.string.pick
            )
        }
        builder.addInputItem(
            2,
            R.string.cancel
        )

        return builder
            .build()
    }

    @JvmStatic
    fun getBrilabexInstallDestinationDialogIntent(context: Context, pref: PersistentPref): Intent {
        // The SD-card item gets this presence flag as its last argument, so that item depends on
        // whether a card is found.
        val presentSdCard = Utils.isPresentSdCard(context)
        return DialogSimpleSelectActivity
            .Builder(context, pref)
            .setMessage(
                context.getString(
                    R.string.navigation_dialog_install_sygiclib,
                    "22.4.2"
                )
            )
            .addInputItem(
                5,
                R.string.sdcard,
                false,
                presentSdCard
            )
            .addInputItem(
                6,
                R.string.tablet
            )
            .addInputItem(
                2,
                R.string.cancel
            )
            .build()
    }

    private fun getBrilabexNotCompatibleDialogIntent(
        context: Context,
        pref: PersistentPref,
        version: String
    ): Intent {
        // The installed version is shown as given, for example "?" when no version file could be
        // read, next to the expected "22.4.2".
        return DialogSimpleSelectActivity
            .Builder(context, pref)
            .setMessage(
                context.getString(
                    R.string.navigation_dialog_need_upgrade_drive_version,
                    version,
                    "22.4.2"
                )
            )
            .addInputItem(
                4,
                R.string.upgrade_brilabex
            )
            .addInputItem(
                2,
                R.string.cancel
            )
            .build()
    }

    /**
     * Filled in by getBrilabexCompatibility. All flags start false, so an instance describes "not
     * found" until a BrilabexLib directory is seen.
     */
    class BrilabexCompatibility {

        /**
         * The first BrilabexLib found. It may sit one level below a storage root.
         */
        var fleetDir: File? = null
        var isFleetDirFound: Boolean = false
        var isVersionFileRead: Boolean = false
        var isSetupFileRead: Boolean = false
        /**
         * The raw value from the version file, left empty until the file is read.
         */
        var version: String = ""
        var lockedFiles: List<String>? = null
        /**
         * Set only when fleetDir is non-null, from Utils.evaluatePathReadWritePermission.
         */
        var mHasWritePermission: Boolean = false

        val isVersionCompatible: Boolean
            get() {
                // Trims every char up to and including space, so "22.4.2\n" matches. Any other
                // value, including empty, does not.
                val versionTrimmed = version.trim { it <= ' ' }
                return "22.4.2" == versionTrimmed
            }

        fun hasWritePermission(): Boolean {
            return mHasWritePermission
        }
    }
}
