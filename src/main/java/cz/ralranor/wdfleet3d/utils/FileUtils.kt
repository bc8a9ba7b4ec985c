/*
 * Resolves the app's storage locations, builds file names, and reports how far a file has been
 * downloaded. The internal files dir is kept apart from an external "wdfleet" folder, which holds
 * "attachments" and "documents" subfolders. Backups live in a separate folder. Every directory
 * getter calls mkdirs on each use, so callers never need to create folders first. Download state
 * is read only from the disk: a finished file, or a sibling carrying the fixed temporary suffix
 * that getTempFile also appends. Any progress event passed in is preferred over the temp file's
 * size.
 */
package cz.ralranor.wdfleet3d.utils

import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.OpenableColumns

import cz.ralranor.wdfleet3d.model.enums.FileState
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.backup.EBackupType
import cz.ralranor.wdfleet3d.services.job.FileDownloadService
import cz.ralranor.wdfleet3d.storage.db.model.Image
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

import java.io.File
import java.io.FileNotFoundException

object FileUtils {

    @JvmStatic
    fun getDataWdFleetDir(context: Context) : File {
        // This is the app's internal storage, unlike the external folders returned below.
        return ContextWrapper(context).filesDir
    }

    @JvmStatic
    fun getWdFleetDir(context: Context): File {
        // From Android Q the app-specific external files dir is used, and before that the shared
        // external storage root; mkdirs does nothing if the folder already exists.
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.getExternalFilesDir(null) else Environment.getExternalStorageDirectory()
        return File(path, "wdfleet").apply {
            mkdirs()
        }
    }

    @JvmStatic
    fun getFileInWdFleetDir(context: Context, filename: String): File {
        return File(getWdFleetDir(context), filename)
    }

    @JvmStatic
    fun getRouteFileState(context: Context, filename: String, totalSize: Long, event: FileDownloadService.DownloadProgressEvent?): FileState {
        // Both state getters and getTempFile use the same suffix, so a partial file written
        // through getTempFile is what getFileState reports as in progress.
        return getFileState(filename, totalSize, getWdFleetDir(context), ".3d801aa532c1cec3", event)
    }

    @JvmStatic
    fun getAttachmentFileState(context: Context, filename: String, totalSize: Long, event: FileDownloadService.DownloadProgressEvent?): FileState {
        return getFileState(filename, totalSize, getAttachmentDir(context), ".3d801aa532c1cec3", event)
    }

    @JvmStatic
    fun getAttachmentDir(context: Context): File {
        return File(getWdFleetDir(context), "attachments").apply {
            mkdirs()
        }
    }

    @JvmStatic
    fun getDocumentDir(context: Context): File {
        return File(getWdFleetDir(context), "documents").apply {
            mkdirs()
        }
    }

    @JvmStatic
    fun getFileNameWithDate(date: Long, name: String): String {
        // Example: date 1700 and name "a.pdf" give "wdfleet3d-1700-a.pdf", the same name
        // getFileNameForImageType builds for type 3.
        return "wdfleet3d-$date-$name"
    }

    @JvmStatic
    fun getDocumentFileFromFilename(context: Context, date: Long, name: String): File {
        return getDocumentFileFromFilename(context, getFileNameWithDate(date, name))
    }

    @JvmStatic
    fun getDocumentFileFromFilename(context: Context, filename: String): File {
        return File(getDocumentDir(context), filename)
    }

    @JvmStatic
    fun getBackupFileFromFilename(context: Context, filename: String): File {
        return File(BackupManager.getBackupDir(context), filename)
    }

    @JvmStatic
    fun getBackupFileFromFilename(context: Context, date: Long, dbVersion: Int, deviceId: String, type: EBackupType): File {
        return getBackupFileFromFilename(context, BackupManager.getBackupFileNameWithDate(date, dbVersion, deviceId, type))
    }

    @JvmStatic
    fun getTempFile(dir: File, filename: String): File {
        return File(dir, filename + ".3d801aa532c1cec3")
    }

    @JvmStatic
    fun getFileNameWithSignature(date: Long, name: String, mLPref: LoggedPref): String {
        // The result is the date, the last five hex characters of an MD5 of company plus username,
        // and the name, joined by underscores.
        return FileUtilsCommon.getFileNameWithSignature(date, name, mLPref.loggedCompany(), mLPref.loggedUsername())
    }

    /**
     * The finished file is checked first, so a leftover temp file is ignored once the final file
     * exists; with neither file present the result is NotDownloaded.
     */
    private fun getFileState(fileName: String, totalSize: Long, dir: File, extension: String, event: FileDownloadService.DownloadProgressEvent?): FileState {
        val file = File(dir, fileName)
        return if (file.exists()) {
            FileState.Downloaded
        } else {
            val fileTemp = File(dir, fileName + extension)
            if (fileTemp.exists()) {
                if (event != null && event.isNonEmpty()) {
                    FileState.Progress.Downloading(event.progress())
                } else {
                    // Without a usable event the percentage comes from the temp file size, e.g.
                    // totalSize 2000 and 500 bytes written give 500 / 20.0 = 25.
                    FileState.Progress.Saving((fileTemp.length() / (totalSize / 100.0)).toInt())
                }
            } else {
                 FileState.NotDownloaded
            }
        }
    }

    // type 3 is a document, type 4 a backup, all other types are images stored by date
    @JvmStatic
    fun getFileForImageType(context: Context, lImageType: Int, lDate: Long, name: String, withoutDate: Boolean = false): File {
        return when (lImageType) {
             1, 2 -> {
                ImageUtils.getImageFileFromDate(context, lDate)
            }
            3 -> {
                 if (withoutDate) getDocumentFileFromFilename(context, name) else getDocumentFileFromFilename(context, lDate, name)
            }
            4 -> {
                getBackupFileFromFilename(context, name)
            }
            else -> {
                ImageUtils.getImageFileFromDate(context, lDate)
            }
        }
    }

    @JvmStatic
    fun getFileForImageType(context: Context, image: Image): File {
        // Null fields become type 0, which lands in the date-based image branch, date 0 and an
        // empty name; withoutDate stays false.
        return getFileForImageType(context, image.mlImageType ?: 0, image.mDate ?: 0, image.mDocumentName ?: "")
    }

    @JvmStatic
    fun getFileNameForImageType(lImageType: Int, lDate: Long, mDocumentName: String?): String {
        // Type 4 has no branch here, so it gets the date-based image name, and type 3 needs a
        // non-null mDocumentName or the !! throws.
        return when (lImageType) {
            1, 2 -> {
                ImageUtils.getImageFileNameForDate(lDate)
            }
            3 -> {
                getFileNameWithDate(lDate, mDocumentName!!)
            }
            else -> {
                ImageUtils.getImageFileNameForDate(lDate)
            }
        }
    }

    @JvmStatic
    fun getFileNameForImageType(image: Image): String {
        return getFileNameForImageType(image.mlImageType ?: 0, image.mDate ?: 0, image.mDocumentName)
    }

    // Size of the content behind the uri, -1 when it can't be found out
    @JvmStatic
    fun Uri.length(contentResolver: ContentResolver): Long {
        // Catches any Throwable, so a column that can't be read as a long gives null instead of an
        // exception.
        fun Cursor.getLongOrNullSafely(index: Int): Long?
            = try { this.getLong(index) } catch (ex: Throwable) { null }

        val descriptor = try {
            contentResolver.openAssetFileDescriptor(this, "r")
        } catch (e: FileNotFoundException) {
            null
        }
        // use closes the descriptor, and its length is -1 when the provider doesn't know the size,
        // which leads to the query below.
        val length = descriptor?.use { it.length } ?: -1L
        if (length != -1L) {
            return length
        }

        // Only content URIs are asked for OpenableColumns.SIZE; other schemes return -1 once the
        // descriptor gave nothing.
        if (this.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                val index = it.getColumnIndex(OpenableColumns.SIZE)
                if (index != -1) {
                    // The moveToFirst result isn't checked; on an empty cursor getLong throws and
                    // the helper turns that into -1.
                    it.moveToFirst()
                    return it.getLongOrNullSafely(index) ?: -1L
                }
            }
        }
        return -1L
    }

}
