/*
 * Keeps the local car list. replace swaps the whole table in one transaction, trailer fields are
 * updated per car, and getAllByCompany streams the enabled cars of one company as they change.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import cz.ralranor.wdfleet3d.storage.db.model.Car
import cz.ralranor.wdfleet3d.storage.db.model.items.CarListItem

import io.reactivex.rxjava3.core.Observable

@Dao
interface CarDao : BaseDao {

    @Insert
    fun insertAll(arguments: List<Car>)

    @Transaction
    fun replace(list: List<Car>) {
        deleteAll()
        insertAll(list)
    }

    @Query("DELETE FROM cars")
    fun deleteAll()

    /**
     * Overwrites both trailer columns of the matching car; passing null clears a column. No row
     * changes if carId is unknown.
     */
    @Query("UPDATE cars SET Ca_trailer_identifikators = :trailerIdentifikator, Ca_trailer_ids = :trailerId WHERE Ca_car_id = :carId ")
    fun updateTrailers(carId: Int, trailerIdentifikator: String?, trailerId: String?)

    /**
     * Returns null both when no car matches and when the column is null.
     */
    @Query("SELECT Ca_trailer_identifikators FROM cars WHERE Ca_car_id = :carId LIMIT 1")
    fun getTrailerIdentifikators(carId: Int): String?

    @Query("SELECT Ca_identify FROM cars WHERE Ca_car_id = :carId")
    fun getIdentByCarId(carId: Int): String?

    @Query("SELECT Ca_car_id, Ca_identify, Ca_type FROM cars WHERE Ca_company = :mlCompany AND Ca_disabled = 0")
    fun getAllByCompany(mlCompany: String?): Observable<List<CarListItem>>
}
