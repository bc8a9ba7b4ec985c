/*
 * Keeps the queue of outgoing requests. Each row has an Rq_id and is grouped by tag and action,
 * with an attempts counter, a timestamp and an XML payload. Rows are listed oldest timestamp
 * first. Cleanup queries drop rows that are done, meaning attempts at or below 0, once they are
 * superseded or older than a cutoff.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import cz.ralranor.wdfleet3d.storage.db.model.Request
import cz.ralranor.wdfleet3d.storage.db.model.items.RequestListItem

import io.reactivex.rxjava3.core.Observable

@Dao
interface RequestDao: BaseDao {

    /**
     * Returns null when no row matches; with several matches Room returns the first row's id.
     */
    @Query("SELECT Rq_id FROM requests WHERE Rq_tag = :tag AND Rq_action = :action")
    fun getByTagAndAction(tag: Long, action: Int): Int?

    @Deprecated("")
    @Query("SELECT Rq_id FROM requests WHERE Rq_tag = :tag AND Rq_action = :action")
    suspend fun getByTagAndActionS(tag: Long, action: Int): Int?

    @Query("SELECT Rq_id FROM requests WHERE Rq_tag = :tag AND Rq_action = :action AND Rq_attempts <= :attempts")
    fun getId(tag: Long, action: Int, attempts: Int): Int?

    @Query("UPDATE requests SET Rq_attempts = :attempts WHERE Rq_id = :id")
    fun updateAttempts(id: Int, attempts: Int)

    @Query("UPDATE requests SET Rq_timestamp = :timestamp WHERE Rq_id = :id")
    fun updateTimestamp(id: Long, timestamp: Long)

    @Query("UPDATE requests SET Rq_timestamp = :timestamp, Rq_xml = :xml WHERE Rq_id = :id")
    fun updateTimestampAndXml(id: Long, timestamp: Long, xml: String?)

    @Query("SELECT * FROM requests ORDER BY Rq_timestamp ASC")
    fun getAllOrderTimestampObs(): Observable<List<RequestListItem>>

    @Query("SELECT * FROM requests ORDER BY Rq_timestamp ASC")
    fun getAllOrderTimestamp(): List<Request>

    /**
     * Removes done rows of the action that have a newer row with the same tag. Example: tag 7 has
     * rows at timestamps 100 and 200, both with attempts 0. The row at 100 is deleted because 200
     * is newer; the row at 200 stays because nothing is newer.
     */
    @Query("DELETE FROM requests WHERE Rq_action = :action AND Rq_attempts <= 0 AND Rq_id in (SELECT requests.Rq_id from requests as a where a.Rq_action = :action and a.Rq_tag=requests.Rq_tag and a.Rq_timestamp > requests.Rq_timestamp)")
    fun deleteObsoleteByAction(action: Int)

    @Query("DELETE FROM requests WHERE Rq_id = :id")
    fun delete(id: Long): Int

    /**
     * Parameters are bound by name, so their order in the signature does not matter.
     */
    @Query("DELETE FROM requests WHERE Rq_action = :action AND Rq_tag = :tag")
    suspend fun deleteByActionAndTag(tag: Long, action: Int)

    @Query("DELETE FROM requests WHERE Rq_action = :action")
    fun deleteByAction(action: Int)

    @Query("SELECT * FROM requests WHERE Rq_id = :id")
    operator fun get(id: Int): Request?

    @Query("SELECT * FROM requests WHERE Rq_id = :id")
    fun getObs(id: Int): Observable<Request>

    @Query("DELETE FROM requests")
    fun deleteAll()

    /**
     * Limited to action 5 rows that are done and older than the cutoff.
     */
    @Query(
        "DELETE FROM requests " +
                "WHERE Rq_action = 5 " +
                "AND Rq_attempts <= 0 " +
                "AND Rq_timestamp < :timestamp"
    )
    fun deleteOldDone(timestamp: Long)

    /**
     * Yields one id per distinct action, the highest Rq_id of that action, sorted by id.
     */
    @Query("SELECT MAX(Rq_id) AS id FROM requests GROUP BY Rq_action ORDER BY Rq_id ASC")
    fun getLatestRequestIds(): List<Int?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWithResult(request: Request): Long
}
