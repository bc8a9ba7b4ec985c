/*
 * Pairs a non-null file name with its size as a Long.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

data class FileInfoAttachment(
    val name: String,
    val size: Long
)
