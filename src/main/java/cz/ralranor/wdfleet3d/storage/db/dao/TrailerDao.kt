/*
 * Lists trailers per car, sorted by name. replace clears the rows of every car and inserts the
 * given list in one transaction, so a failed insert rolls the delete back too.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import cz.ralranor.wdfleet3d.storage.db.model.Trailer
import cz.ralranor.wdfleet3d.storage.db.model.embeded.TrailerLite
import io.reactivex.rxjava3.core.Observable

@Dao
interface TrailerDao : BaseDao {

    @Insert
    fun insertAll(trailers: List<Trailer>)

    @Query("SELECT * FROM trailers where idCar =:idCar order by name")
    abstract fun getAllForCar(idCar: Int): Observable<List<TrailerLite>>

    @Query("DELETE FROM trailers")
    abstract fun deleteAll()

    @Transaction
    open fun replace(trailers: List<Trailer>) {
        deleteAll()
        insertAll(trailers)
    }
}
