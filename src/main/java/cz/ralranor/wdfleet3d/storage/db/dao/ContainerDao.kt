/*
 * Stores containers per car. replace clears the table and inserts the new list in one transaction,
 * and getAllForCar streams the identifier and name of each container for a car.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import cz.ralranor.wdfleet3d.storage.db.model.Container
import cz.ralranor.wdfleet3d.storage.db.model.embeded.ContainerLite

import io.reactivex.rxjava3.core.Observable

@Dao
interface ContainerDao : BaseDao {

    @Insert
    fun insertAll(containers: List<Container>)

    @Transaction
    fun replace(containers: List<Container>) {
        deleteAll()
        insertAll(containers)
    }

    @Query("DELETE FROM containers")
    fun deleteAll()

    /**
     * Emits a new list whenever containers changes, including after a replace.
     */
    @Query("SELECT Co_identify, Co_c_name FROM containers WHERE Co_id_car = :carId")
    fun getAllForCar(carId: Int): Observable<List<ContainerLite>>
}
