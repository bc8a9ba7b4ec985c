package cz.ralranor.wdfleet3d.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Zip archives of folders: entries are stored relative to the zipped folder, so unzipping into a
 * folder gives back its content.
 */
object Zipper {

    @JvmStatic
    @Throws(IOException::class)
    fun zipDir(sourceDir: String, zipFile: String, filterRegex: Regex?) {
        createZipFromDirectory(sourceDir, zipFile, true, filterRegex)
    }

    /**
     * Without [recursive] only the files directly in [sourceDir] are stored. With [filterRegex]
     * only files whose name matches it are stored.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createZipFromDirectory(sourceDir: String, zipFile: String, recursive: Boolean, filterRegex: Regex?) {
        val root = File(sourceDir)
        ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
            addDir(zos, root, root, recursive, filterRegex)
        }
    }

    private fun addDir(zos: ZipOutputStream, root: File, dir: File, recursive: Boolean, filterRegex: Regex?) {
        val files = dir.listFiles() ?: return
        for (file in files.sortedBy { it.name }) {
            if (file.isDirectory) {
                if (recursive) {
                    addDir(zos, root, file, recursive, filterRegex)
                }
            } else if (filterRegex == null || filterRegex.matches(file.name)) {
                zos.putNextEntry(ZipEntry(file.relativeTo(root).invariantSeparatorsPath))
                FileInputStream(file).use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDir: File) {
        unzip(FileInputStream(zipFile), targetDir, null)
    }

    /**
     * Entries whose path or file name is in [ignoreFileList] are not written. The stream is closed.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(input: InputStream, targetDir: File, ignoreFileList: List<String>?) {
        val targetPath = targetDir.canonicalPath + File.separator
        ZipInputStream(input.buffered()).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val file = File(targetDir, entry.name)
                if (!file.canonicalPath.startsWith(targetPath)) {
                    throw IOException("Zip entry outside of the target: ${entry.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else if (ignoreFileList?.let { entry.name in it || file.name in it } != true) {
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use { zis.copyTo(it) }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }
}
