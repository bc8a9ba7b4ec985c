/*
 * Converts an API file type into a FileType row: null, the type id, the caller's synchronizedAt
 * stamp, then the name.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.FileTypeApiModel
import cz.ralranor.wdfleet3d.storage.db.model.FileType

object FileTypeSchemaConverter {
    @JvmStatic
    fun getValues(fileType: FileTypeApiModel, synchronizedAt: Int): FileType {
        return FileType(null, fileType.mIdType, synchronizedAt, fileType.mName)
    }
}
