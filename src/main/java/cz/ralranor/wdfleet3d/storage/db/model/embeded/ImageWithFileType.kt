/*
 * Room flattens the Image columns in via @Embedded and adds a nullable file type name and
 * typeIdCar.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import androidx.room.Embedded

import cz.ralranor.wdfleet3d.storage.db.model.Image

import java.io.Serializable

data class ImageWithFileType(
    @Embedded
    @JvmField val image: Image,
    @JvmField val mFileTypeName: String?,
    @JvmField val typeIdCar: Int?
) : Serializable
