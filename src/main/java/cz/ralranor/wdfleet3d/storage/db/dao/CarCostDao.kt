/*
 * Reads and writes rows of car_costs. A cost is inserted locally first; once the server assigns it
 * an id, updateCarCostById stores that id, and deleteAllSentCarCosts later removes it. Per-car
 * lists come back as an Observable that refreshes on table changes.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import cz.ralranor.wdfleet3d.storage.db.model.CarCost
import cz.ralranor.wdfleet3d.storage.db.model.items.CarCostsListItem

import io.reactivex.rxjava3.core.Observable

@Dao
interface CarCostDao : BaseDao {

    @Insert
    fun insertCarCost(carcost: CarCost): Long

    /**
     * Costs with a server id (CaC_id_cost > 0) have been sent already.
     */
    @Query("DELETE FROM car_costs WHERE CaC_id_cost > 0")
    fun deleteAllSentCarCosts()

    /**
     * Sets the server id on a local row. A positive idCost marks the row as sent, so
     * deleteAllSentCarCosts will remove it.
     */
    @Query("UPDATE car_costs SET CaC_id_cost = :idCost WHERE CaC_id = :id ")
    fun updateCarCostById(id: Long, idCost: Long)

    @Query("DELETE FROM car_costs WHERE CaC_id = :id")
    fun deleteCarCostWithId(id: Int)

    /**
     * Newest timestamp first; rows with equal timestamps fall back to the higher CaC_id_cost.
     */
    @Query("SELECT * FROM car_costs WHERE CaC_car_id = :carId ORDER BY CaC_timestamp DESC, CaC_id_cost DESC")
    fun getAllForCar(carId: Int): Observable<List<CarCostsListItem>>

    @Query("SELECT * FROM car_costs WHERE CaC_id = :id")
    fun getCarCostById(id: Int): CarCost?
}
