package cz.ralranor.wdfleet3d.ui.activities

import java.io.File

/**
 * Delete the given file
 * @param file file to delete
 * @return true if the file was deleted
 */
fun deleteFile(file: File): Boolean {
    // Returns false, not an exception, when the file is absent or cannot be removed.
    return file.delete()
}
