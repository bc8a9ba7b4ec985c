/*
 * Prepares the Brilabex library directory by unpacking a bundled resource zip from the app's
 * assets and writing a version marker beside the unpacked ini files. The constructor fixes the
 * directory path under a chosen parent. updateResources then makes sure the directory exists and
 * asks shouldUpdateResources whether the marker is missing or stale. If an update is needed, it
 * runs extractResources in a main-thread coroutine that moves asset listing and unzipping onto the
 * IO dispatcher. Each outcome, success or a numeric error code with a message, is posted to the
 * OnResultListener through a Handler on the main looper. After a successful extraction the
 * directory path is saved to BrilabexPreferences, which the constructor consults first when no
 * parent is given.
 */
package com.brilabex.aura

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.annotation.CheckResult
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.brilabex.aura.downloader.Downloader
import com.brilabex.aura.utils.FileUtils
import com.brilabex.aura.utils.Utils
import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Class responsible for extracting resources to Brilabex libs directory and for check if resources are up to date.
 * @param context context of currently running application
 * @param parentDir parent directory for "BrilabexLib". If null, first directory that is accessible without special permissions is chosen.
 */
class ResourceManager @Throws(IOException::class) internal constructor(private val context: Context,
                                                                       parentDir: File? = null) {
    /**
     * These result codes are returned by the private steps and passed to OnResultListener.onError;
     * RESULT_OK is never reported as an error.
     */
    companion object {
        const val RESULT_OK = 0
        const val ERROR_CREATE_DIR = 1
        const val ERROR_RESOURCES_NOT_INCLUDED = 2
        const val ERROR_UNZIPPING_RESOURCES = 3
        const val ERROR_MISSING_PERMISSION = 4

        private const val TAG = "ResourceManager"

        private const val VERSION_FILE = "version.txt"
        private const val RESMIN_ZIP_FILE = "resmin.zip"
    }

    private val handler: Handler = Handler(context.mainLooper)
    private val brilabexLibDir: File


    init {
        // An explicit parentDir wins; otherwise the parent of the previously saved Brilabex dir is
        // used, then the app data dir, then the external sandbox dir.
        val parent: File = parentDir
                ?: BrilabexPreferences.getBrilabexDirFile(context)?.parentFile
                ?: FileUtils.getDataDir(context)
                ?: Utils.getExternalSandboxDir(context)

        if (!parent.exists()) {
            // require throws IllegalArgumentException, so construction fails if the parent cannot
            // be created or is not a directory.
            require(parent.mkdirs()) { "Failed to create directory: ${parent.canonicalPath}" }
        } else {
            require(parent.isDirectory) { "Parent dir must be a directory: ${parent.canonicalPath}" }
        }

        // Only the path is fixed here; the directory itself is created by ensureBrilabexDirExists.
        brilabexLibDir = File(parent, Utils.getBrilabexDirName())
        Log.d(TAG, "BrilabexLib dir is set to ${brilabexLibDir.canonicalPath}")
    }

    /**
     * Create brilabex version file with version of included resources. Note that method is I/O bound and should be threaded from main thread.
     */
    @WorkerThread
    @Throws(IOException::class)
    private fun createVersionFile() {
        val iniFilesDirFile = File(brilabexLibDir, Utils.getIniFilesDir())
        val versionFile = File(iniFilesDirFile, VERSION_FILE)
        // Opening with append set to false truncates any earlier marker; FileWriter throws
        // IOException if the ini files directory is absent.
        FileWriter(versionFile, false).use { versionFileWriter ->
            versionFileWriter.write("140")
        }
        Log.d(TAG, "version file (${versionFile.canonicalPath}) created")
    }

    private fun ensureBrilabexDirExists(): Int {
        if (brilabexLibDir.exists()) {
            return RESULT_OK
        }
        var returnCode = ERROR_CREATE_DIR
        try {
            brilabexLibDir.mkdirs()
            // Starting from ERROR_CREATE_DIR (1), the xor with 1 when the directory now exists
            // gives RESULT_OK (0); if it still does not exist, the code stays 1.
            returnCode = (returnCode xor if (brilabexLibDir.exists()) 1 else 0)
        } catch (e: SecurityException) {
            e.printStackTrace()
            returnCode = ERROR_MISSING_PERMISSION
        } catch (e: Throwable) {
            // Any other failure keeps ERROR_CREATE_DIR.
            e.printStackTrace()
        }
        return returnCode
    }

    /**
     * Method is I/O bound and should be threaded from main thread.
     */
    @MainThread
    @CheckResult
    private suspend fun extractResources(): Int {
        val assetManager = context.assets

        val files: Array<out String>? = withContext(Dispatchers.IO) {
            assetManager.list("resmin")
        }
        // list returns the entry names under "resmin"; a null result or one without resmin.zip
        // means the resources were not packaged into the assets.
        if (files == null || !files.contains(RESMIN_ZIP_FILE)) {
            Log.e(TAG, "Failed to extract resources: Resources are not included in library. Are you sure you are using 'embedded-with-res' Maven artifact?")
            return ERROR_RESOURCES_NOT_INCLUDED
        }

        val success = withContext(Dispatchers.IO) {
            Downloader.unzipResources("resmin/$RESMIN_ZIP_FILE", assetManager, brilabexLibDir.path)
        }
        if (!success) {
            Log.e(TAG, "Failed to extract resources: Error occurred while unzipping resources.")
            return ERROR_UNZIPPING_RESOURCES
        }

        // The marker and saved path are written last, so they are recorded only after a completed
        // unzip; createVersionFile runs here on the coroutine's current dispatcher.
        createVersionFile()
        BrilabexPreferences.setBrilabexDirPath(context, brilabexLibDir.canonicalPath)
        return RESULT_OK
    }

    /**
     * Posting through the main-looper handler delivers callbacks on the main thread, even for
     * results that were computed synchronously.
     */
    private fun postOnSuccessResult(listener: OnResultListener) = handler.post {
        listener.onSuccess()
    }

    private fun postOnErrorResult(listener: OnResultListener, error: Int) {
        val errorMessage = when (error) {
            ERROR_CREATE_DIR -> "Failed to create directory: ${brilabexLibDir.canonicalPath}"
            ERROR_RESOURCES_NOT_INCLUDED -> "Resources are not included in library."
            ERROR_UNZIPPING_RESOURCES -> "Error occurred while unzipping resources."
            ERROR_MISSING_PERMISSION -> "Permission 'android.permission.WRITE_EXTERNAL_STORAGE' is not granted."
            else -> "Unknown error occurred while extracting resources."
        }

        handler.post {
            listener.onError(error, errorMessage)
        }
    }

    fun getBrilabexLibDir(): File = brilabexLibDir

    /**
     * Method is I/O bound and should be threaded from main thread.
     */
    @WorkerThread
    @Throws(IOException::class)
    fun shouldUpdateResources(): Boolean {
        val iniFilesDir = File(brilabexLibDir, Utils.getIniFilesDir())
        if (!iniFilesDir.exists()) {
            return true
        }

        val versionFile = File(iniFilesDir, VERSION_FILE)
        if (!versionFile.exists()) {
            return true
        }

        // Only the first line is compared, after trimming; an empty file gives null, which counts
        // as outdated.
        val currentFileVersion = versionFile.reader().buffered().use {
            it.readLine()
        }

        return currentFileVersion?.trim() != "140"
    }

    /**
     * Method updates Brilabex resources from main thread. This method should be preferably called
     * from <code>lifecycleScope.launch(Dispatchers.Main)</code>.
     *
     * @param resultListener result listener
     */
    @MainThread
    @JvmOverloads
    @Throws(IOException::class)
    fun updateResources(resultListener: OnResultListener, force: Boolean = false) {
        // Directory errors are reported before any version check or extraction is attempted.
        val dirResult = ensureBrilabexDirExists()
        if (dirResult != RESULT_OK) {
            postOnErrorResult(resultListener, dirResult)
            return
        }

        // shouldUpdateResources reads the disk on the calling thread and may throw IOException to
        // the caller; force skips it.
        if (force || shouldUpdateResources()) {
            MainScope().launch(Dispatchers.Main) {
                val result = try {
                    extractResources()
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to extract resources", e)
                    ERROR_UNZIPPING_RESOURCES
                }
                if (result != RESULT_OK)
                    postOnErrorResult(resultListener, result)
                else
                    postOnSuccessResult(resultListener)
            }
        } else {
            // The resources are current, so success is posted without touching the zip.
            postOnSuccessResult(resultListener)
        }
    }

    /**
     * Callbacks arrive on the main thread through the handler; onError receives one of the ERROR_
     * codes together with its fixed message.
     */
    interface OnResultListener {
        fun onSuccess()
        fun onError(error: Int, errorMessage: String)
    }
}
