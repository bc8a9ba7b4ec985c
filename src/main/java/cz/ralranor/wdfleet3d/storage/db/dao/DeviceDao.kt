/*
 * Stores known devices. insertRetId returns the new row id, and the update methods change single
 * fields by De_id.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import cz.ralranor.wdfleet3d.storage.db.model.Device

@Dao
interface DeviceDao : BaseDao {

    /**
     * Returns the row id SQLite assigned to the inserted device.
     */
    @Insert
    fun insertRetId(device: Device): Long

    @Update
    fun update(device: Device)

    @Query("UPDATE devices SET De_auto_connect = :connect WHERE De_id = :id ")
    fun updateAutoConnect(id: Long, connect: Boolean)

    /**
     * Updates the row whose De_id equals mlId.
     */
    @Query("UPDATE devices SET De_received_bits = :bits WHERE De_id = :mlId ")
    fun updateBits(mlId: Int, bits: Int)

    /**
     * Null when no device has that id.
     */
    @Query("SELECT * FROM devices WHERE De_id = :id")
    fun get(id: Long): Device?

    @Query("SELECT * FROM devices WHERE De_address = :address")
    fun getByAddress(address: String?): Device?

    @Query("SELECT De_received_bits FROM devices WHERE De_id = :id")
    fun getBits(id: Long): Int?

    @Query("SELECT COUNT(De_id) FROM devices WHERE De_connected_count > 0 ")
    fun isConnected(): Int?
}
