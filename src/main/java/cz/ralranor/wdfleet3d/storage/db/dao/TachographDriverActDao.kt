/*
 * Inserts activity records for drivers, deletes all records of one driver, and streams a driver's
 * records from w5_TachDrivers_list, oldest first by actTime.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct
import io.reactivex.rxjava3.core.Observable

@Dao
interface TachographDriverActDao : BaseDao {

    @Insert
    fun insert(value: TachographDriverAct)

    @Query("DELETE FROM w5_TachDrivers_list where idDriver = :idDriver")
    abstract fun deleteByIdDriver(idDriver: Int)

    @Query("SELECT * from w5_TachDrivers_list where idDriver = :idDriver order by actTime asc")
    abstract fun getAllByIdDriver(idDriver: Int): Observable<List<TachographDriverAct>>

}
