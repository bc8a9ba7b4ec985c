/*
 * Keeps byte counters in data_usage, one row per timestamp, type, tag and direction. insertReplace
 * adds a row or replaces a conflicting one, updateBytes overwrites a counter, and the list queries
 * sort newest first.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import cz.ralranor.wdfleet3d.storage.db.model.DataUsage

@Dao
interface DataUsageDao : BaseDao {

    /**
     * On a primary-key or unique conflict, the existing row is deleted and this one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReplace(dataUsage: DataUsage)

    @Query("DELETE FROM data_usage")
    fun deleteAll()

    /**
     * Sets the byte count to bytesSend instead of adding to it; with no matching row, nothing
     * changes.
     */
    @Query("UPDATE data_usage SET DaU_bytes = :bytesSend WHERE DaU_timestamp = :datetimns AND DaU_type = :type AND DaU_tag = :tag AND DaU_direction = :direction ")
    fun updateBytes(datetimns: Long, type: Int, tag: Int, direction: Int, bytesSend: Long)

    @Query("SELECT * FROM data_usage ORDER BY DaU_timestamp DESC , DaU_type ASC , DaU_tag ASC , DaU_direction ASC ")
    fun getAll(): List<DataUsage>

    @Query("SELECT * FROM data_usage WHERE DaU_type = :typeFilter ORDER BY DaU_timestamp DESC , DaU_type ASC , DaU_tag ASC , DaU_direction ASC ")
    fun getAllByFilter(typeFilter: Int): List<DataUsage>

    /**
     * Null when no row matches the four key values.
     */
    @Query("SELECT DaU_bytes FROM data_usage WHERE DaU_timestamp = :timeStamp AND DaU_type = :type AND DaU_tag = :tag AND DaU_direction = :direction ")
    fun getBytes(timeStamp: Long, type: Int, tag: Int, direction: Int): Long?
}
