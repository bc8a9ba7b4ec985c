/*
 * Keeps driver records in w5_TachDrivers. A read streams only the driver's row with the highest
 * idEvent, wrapped in Optional, and deleteAll clears the rows of every driver.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriver
import io.reactivex.rxjava3.core.Observable

import java.util.Optional

@Dao
interface TachographDriverDao : BaseDao {

    @Insert
    fun insert(value: TachographDriver)

    @Query("Select * from w5_TachDrivers where idDriver =:idDriver order by idEvent desc limit 1")
    abstract fun getByIdDriver(idDriver: Int): Observable<Optional<TachographDriver>>

    @Query("DELETE FROM w5_TachDrivers")
    abstract fun deleteAll()
}
