/*
 * Holds temperature readings in w5_trl_temperatures. It offers a streaming read and a one-shot
 * read of the same time window, and a delete that clears all rows.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cz.ralranor.wdfleet3d.storage.db.model.Temperature
import io.reactivex.rxjava3.core.Observable

@Dao
interface TemperatureDao : BaseDao {

    @Insert
    fun insert(temperature: Temperature)

    @Query("DELETE from w5_trl_temperatures;")
    abstract fun deleteAll()

    fun getTemperaturesInRange(startDate: Long, endDate: Long): Observable<List<Temperature>> {
        return getTemperaturesObservable(startDate, endDate)
    }

    /**
     * The window excludes startDate and includes endDate, with the newest reading first. For
     * example, start 100 and end 200 return a reading stamped 200 but not one stamped 100.
     */
    @Query("SELECT * FROM w5_trl_temperatures where tstamp>:startDate and tstamp<=:endDate  order by tstamp desc")
    abstract fun getTemperaturesObservable(startDate: Long, endDate: Long): Observable<List<Temperature>>

    /**
     * Uses the same filter as the observable query, but runs once.
     */
    @Query("SELECT * FROM w5_trl_temperatures where tstamp>:startDate and tstamp<=:endDate  order by tstamp desc")
    abstract fun getTemperaturesInRangeBlocking(startDate: Long, endDate: Long): List<Temperature>
}
