/*
 * Stores work log entries in w5_worklog. It streams a car's entries from a given date onward,
 * ordered by logDate.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cz.ralranor.wdfleet3d.storage.db.model.WorkLog
import cz.ralranor.wdfleet3d.storage.db.model.items.WorkLogListItem
import io.reactivex.rxjava3.core.Observable

@Dao
interface WorkLogDao : BaseDao {

    @Insert
    fun insert(worklog: WorkLog)

    @Query("DELETE FROM w5_worklog")
    abstract fun deleteAll()

    /**
     * from is bound as text, so which rows match depends on how logDate values compare with that
     * string in SQLite.
     */
    @Query("SELECT * FROM w5_worklog where idCar=:idCar and logDate >= :from order by logDate")
    abstract fun getAllByIdCarAndFrom(idCar: Int, from: String): Observable<List<WorkLogListItem>>
}
