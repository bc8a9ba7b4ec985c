/*
 * Gives Room access to the images table. It inserts an image and returns its new row id, reads or
 * deletes by Im_id, and updates single columns. The status update has both a blocking and a
 * suspending form. getAllForCar gives an observable per-car list joined with file-type names. The
 * join matches Im_type to FiT_id_type only among file types of the same car. Being a LEFT JOIN, it
 * keeps images whose type has no match.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import cz.ralranor.wdfleet3d.storage.db.model.Image
import cz.ralranor.wdfleet3d.storage.db.model.embeded.ImageWithFileType

import io.reactivex.rxjava3.core.Observable

@Dao
interface ImageDao : BaseDao {

    /**
     * Returns the SQLite row id of the new row.
     */
    @Insert
    fun insertImage(image: Image): Long

    @Query("SELECT * FROM images WHERE Im_id = :id")
    fun queryById(id: Long): Image?

    @Query("DELETE FROM images WHERE Im_id = :id")
    fun delete(id: Long)

    @Query("UPDATE images SET Im_type = :type WHERE Im_id = :id")
    fun updateType(id: Long, type: Int)

    @Query("UPDATE images SET Im_description = :description WHERE Im_id = :id")
    fun updateDescription(id: Long, description: String?)

    @Query("UPDATE images SET Im_status = :status WHERE Im_id = :id")
    fun updateStatus(id: Long, status: Int)

    /**
     * Runs the same UPDATE as updateStatus, but as a suspend function, so it can be called from a
     * coroutine without blocking its thread.
     */
    @Query("UPDATE images SET Im_status = :status WHERE Im_id = :id")
    suspend fun updateStatusS(id: Long, status: Int)

    /**
     * Images of the car, newest first, with the name of their file type; imageType 0 gives every
     * image type.
     */
    @Query("SELECT images.*, FiT_name AS mFileTypeName, FiT_id_car AS typeIdCar FROM images LEFT JOIN file_types ON Im_type = FiT_id_type AND FiT_id_car = Im_id_car WHERE Im_id_car = :carId AND (:imageType = 0 OR Im_image_type = :imageType) ORDER BY Im_date DESC")
    fun getAllForCar(carId: Int, imageType: Int): Observable<List<ImageWithFileType>>
}
