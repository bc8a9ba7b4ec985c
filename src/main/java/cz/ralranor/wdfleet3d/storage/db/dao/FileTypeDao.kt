/*
 * Gives Room access to the file_types table. It can insert rows in bulk, read the rows of one car
 * in FiT_id order, and replace the whole table in one transaction: every row is deleted and the
 * new list is inserted, so either both steps happen or neither does.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import cz.ralranor.wdfleet3d.storage.db.model.FileType

@Dao
interface FileTypeDao : BaseDao {

    @Insert
    fun insertAll(list: List<FileType>)

    @Transaction
    fun replace(list: List<FileType>) {
        deleteAll()
        insertAll(list)
    }

    @Query("DELETE FROM file_types")
    fun deleteAll()

    @Query("SELECT * FROM file_types WHERE FiT_id_car = :carId ORDER BY FiT_id")
    fun getByIdCar(carId: Int): List<FileType>
}
