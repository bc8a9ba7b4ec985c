/*
 * Converts an API file record into a File row, passing null first and then the id, route id, name,
 * description, date and size in that order.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.FileApiModel
import cz.ralranor.wdfleet3d.storage.db.model.File

object FilesSchemaConverter {
    @JvmStatic
    fun getValues(file: FileApiModel): File {
        return File(
            null, file.mIdFile, file.mIdRoute, file.mName, file.mDesc, file.mDate, file.mSize
        )
    }
}
