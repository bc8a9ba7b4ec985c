/*
 * Manages stop_actions rows, each carrying two identifiers. The primary key `id` is used by the
 * partial update, the distance query and deleteByIdStopAction. StA_id_stop_action is used by the
 * lookup, done and output updates and the stop-id query. update(StopAction) feeds the entity's
 * fields into a partial UPDATE that leaves columns untouched when the argument is null.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopActionDistanceDestination

@Dao
interface StopActionDao: BaseDao {

    @Insert
    fun insert(stopAction: StopAction)

    @Query("SELECT * FROM stop_actions WHERE StA_id_stop_action = :idStopAction")
    fun getByIdStopAction(idStopAction: Int): StopAction?

    fun update(stopAction: StopAction) {
        // Matches the row by mlId against the `id` column, not by mIdStopAction.
        stopAction.run {
            update(
                id = mlId,
                idStop = mlIdStop,
                idStopAction = mIdStopAction,
                typeAction = mTypeAction,
                text = mText,
                note = mNote,
                seqNumber = mSeqNumber
            )
        }
    }

    /**
     * ifnull keeps the current value for every null argument, so this update cannot clear a
     * column. For example, text "A" with note null changes StA_text and leaves StA_note as it was.
     * A null id matches no row.
     */
    @Query(
        "UPDATE stop_actions " +
                "SET " +
                "StA_id_stop = ifnull(:idStop, StA_id_stop), " +
                "StA_id_stop_action = ifnull(:idStopAction, StA_id_stop_action), " +
                "StA_type_action = ifnull(:typeAction, StA_type_action), " +
                "StA_text = ifnull(:text, StA_text), " +
                "StA_note = ifnull(:note, StA_note), " +
                "StA_sequence_number = ifnull(:seqNumber, StA_sequence_number) " +
                "WHERE id = :id"
    )
    fun update(
        id: Int?,
        idStop: Int?,
        idStopAction: Int?,
        typeAction: Int?,
        text: String?,
        note: String?,
        seqNumber: Int?
    )

    /**
     * Changes every row carrying that StA_id_stop_action value.
     */
    @Query("UPDATE stop_actions SET StA_stop_action_done = :done WHERE StA_id_stop_action = :idStopAction")
    fun updateDone(idStopAction: Int, done: Int)

    @Query("UPDATE stop_actions SET StA_output = :output WHERE StA_id_stop_action = :idStopAction")
    fun updateOutput(idStopAction: Int, output: String?)

    /**
     * Returns all actions of the stop in no defined order.
     */
    @Query("SELECT * FROM stop_actions WHERE StA_id_stop = :stopId")
    fun getAll(stopId: Int): List<StopAction?>?

    @Query("DELETE FROM stop_actions WHERE StA_id_stop = :stopId")
    fun deleteByIdStop(stopId: Int)

    /**
     * Returns null when nothing matches; with duplicates Room reads the first row.
     */
    @Query("SELECT StA_id_stop FROM stop_actions WHERE StA_id_stop_action = :stopActionId")
    fun getStopIdByIdStopAction(stopActionId: Int): Int?

    @Transaction
    @Query(
        "SELECT id AS sAId, " +
                "s.St_id AS stopId, " +
                "s.St_lat AS stopLatitude, " +
                "s.St_lon AS stopLongitude, " +
                "r.Ro_vendor, " +
                "r.Ro_id AS rId " +
                "FROM stops s " +
                "JOIN stop_actions ON s.St_id = StA_id_stop " +
                "JOIN routes r ON r.Ro_id = s.St_id_route " +
                "WHERE id =:idStopAction"
    )
    fun getStopActionDistanceDestination(idStopAction: Int): StopActionDistanceDestination

    /**
     * Deletes by the primary key column `id`, not by StA_id_stop_action.
     */
    @Query("DELETE FROM stop_actions WHERE id = :idStopAction")
    fun deleteByIdStopAction(idStopAction: Int)

}
