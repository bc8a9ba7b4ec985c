/*
 * Lists drivers per car and looks up driver names. getDriverNameByIdDriver builds a display name
 * from the two name columns and falls back to an empty string.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import cz.ralranor.wdfleet3d.storage.db.model.Driver
import cz.ralranor.wdfleet3d.storage.db.model.embeded.DriverName
import cz.ralranor.wdfleet3d.storage.db.model.items.DriverListItem

import io.reactivex.rxjava3.core.Observable

@Dao
interface DriverDao : BaseDao {

    @Insert
    fun insert(driver: Driver)

    @Query("DELETE FROM drivers")
    fun deleteAll()

    /**
     * disabled is matched exactly against Dr_disabled, so pass the stored value, for example 0.
     */
    @Query("SELECT Dr_id_driver, Dr_first_name, Dr_surname FROM drivers WHERE Dr_id_car = :carId AND Dr_disabled = :disabled")
    fun getByIdCar(carId: Int, disabled: Int): Observable<List<DriverListItem>>

    /**
     * Null when no driver has that id.
     */
    @Query("SELECT Dr_first_name, Dr_surname FROM drivers WHERE Dr_id_driver = :idDriver")
    fun getDriverNameByIdDriverObj(idDriver: Int): DriverName?

    /**
     * First name and surname joined by a space, leaving out a missing part; empty for an unknown
     * driver.
     */
    fun getDriverNameByIdDriver(idDriver: Int): String {
        val name = getDriverNameByIdDriverObj(idDriver) ?: return ""
        // Null parts are dropped before joining: first "X" with surname "Y" gives "X Y", first
        // name only gives "X", and both null gives "".
        return listOfNotNull(name.mName, name.mSurname).joinToString(" ")
    }
}
