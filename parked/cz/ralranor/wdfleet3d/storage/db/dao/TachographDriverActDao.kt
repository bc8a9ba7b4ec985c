package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Query
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverActivity
import io.reactivex.rxjava3.core.Observable

@Dao
interface TachographDriverActDao : BaseDao {

    @Query("DELETE FROM w5_TachDrivers_list where idDriver = :idDriver")
    abstract fun deleteByIdDriver(idDriver: Int)

    /**
     * Returns activities oldest first. The Observable emits again whenever w5_TachDrivers_list
     * changes.
     */
    @Query("SELECT * from w5_TachDrivers_list where idDriver = :idDriver order by actTime asc")
    abstract fun getAllByIdDriver(idDriver: Int): Observable<List<TachographDriverActivity?>>

}
