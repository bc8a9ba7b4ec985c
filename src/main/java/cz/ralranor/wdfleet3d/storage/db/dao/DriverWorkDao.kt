/*
 * Stores driver work rows, replacing a row on key conflict, and streams the whole table as it
 * changes.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import cz.ralranor.wdfleet3d.storage.db.model.DriverWork

import io.reactivex.rxjava3.core.Observable

@Dao
interface DriverWorkDao : BaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(driverWork: DriverWork)

    @Query("SELECT * FROM driver_works")
    fun getAllObserver(): Observable<List<DriverWork>>
}
