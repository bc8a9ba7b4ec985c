/*
 * Holds the cost-type list for the app. replace deletes and re-inserts inside one transaction, so
 * a failed insert rolls back the delete and the previous list survives.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import cz.ralranor.wdfleet3d.storage.db.model.CarCostType

@Dao
interface CarCostTypeDao : BaseDao {

    @Insert
    fun insertAll(arguments: List<CarCostType>)

    @Transaction
    fun replace(list: List<CarCostType>) {
        deleteAll()
        insertAll(list)
    }

    @Query("DELETE FROM car_cost_types")
    fun deleteAll()

    @Query("SELECT * FROM car_cost_types ORDER BY CaCT_id")
    suspend fun getAll(): List<CarCostType>
}
