/*
 * Turns a nullable FileInfoAttachment into a FileInfo with the same name and size, or returns
 * null.
 */
@file:JvmName("FileInfoAttachmentKt")

package cz.ralranor.wdfleet3d.storage.db.model.embeded

import cz.ralranor.wdfleet3d.storage.db.model.items.FileInfo

fun FileInfoAttachment?.toFileInfo(): FileInfo? {
    if (this != null)
        return FileInfo(name, size)
    return null
}
