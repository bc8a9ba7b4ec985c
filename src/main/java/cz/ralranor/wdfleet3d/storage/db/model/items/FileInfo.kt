/*
 * Immutable pair of a file name and its size as a Long.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

data class FileInfo(
        val name: String,
        val size: Long
)
