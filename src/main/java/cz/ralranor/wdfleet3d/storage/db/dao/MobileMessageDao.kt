/*
 * Reads message definitions from the mobile_messages table for one car, using only rows with
 * Mm_to_mobile = 0, and turns them into list items or AetrItem values. Group '10' rows are the
 * quick messages, sorted by name. Group '20' rows are read as MobileMessageLite, sorted by
 * Mm_order, and the default methods map them to AetrItem one at a time, as a list, or as an
 * Observable list. The methods that take a type work on whole groups across every car.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.storage.db.model.MobileMessage
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MobileMessageLite
import cz.ralranor.wdfleet3d.storage.db.model.items.QuickMessageListItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

import io.reactivex.rxjava3.core.Observable

@Dao
interface MobileMessageDao: BaseDao {

    @Insert
    fun insert(msg: MobileMessage)

    /**
     * Observable queries are re-run by Room and emit a new list each time mobile_messages changes;
     * the type argument is not bound into the SQL.
     */
    @Transaction
    @Query("SELECT Mm_name, Mm_order, Mm_code, Mm_required_text, Mm_aetr_result_type FROM mobile_messages WHERE Mm_id_car = :carId AND Mm_to_mobile = 0 AND Mm_group_type IN('10') ORDER BY Mm_name")
    fun getQuickMessages(carId: Int, type: Int): Observable<List<QuickMessageListItem>>

    @Query(
        "SELECT /* DISTINCT */ " +
            "Mm_name, " +
            "Mm_order, " +
            "Mm_code, " +
            "Mm_required_text, " +
            "Mm_aetr_result_type " +
            "FROM mobile_messages " +
            "WHERE Mm_id_car = :carId " +
            "AND Mm_to_mobile = 0 " +
            "AND Mm_group_type IN('20') " +
            "ORDER BY Mm_order"
    )
    fun getMobileMessageLites(carId: Int): List<MobileMessageLite>

    @Query(
        "SELECT /* DISTINCT */ " +
            "Mm_name, " +
            "Mm_order, " +
            "Mm_code, " +
            "Mm_required_text, " +
            "Mm_aetr_result_type " +
            "FROM mobile_messages " +
            "WHERE Mm_id_car = :carId " +
            "AND Mm_code = :messageCode " +
            "AND Mm_to_mobile = 0 " +
            "AND Mm_group_type IN('20') " +
            "ORDER BY Mm_order"
    )
    /**
     * If several group '20' rows of the car share the code, Room returns the first in Mm_order; no
     * match gives null.
     */
    fun getMessageLite(carId: Int, messageCode: Int): MobileMessageLite?

    @Query("SELECT Mm_name, Mm_order, Mm_code, Mm_required_text, Mm_aetr_result_type FROM mobile_messages WHERE Mm_id_car = :carId AND Mm_to_mobile = 0 AND Mm_group_type IN('20') ORDER BY Mm_order")
    fun getMobileMessageLitesO(carId: Int): Observable<List<MobileMessageLite>>

    /**
     * A null Mm_order becomes code 0, and isRequiredText is true only for the stored value 1. For
     * example, mRequiredText 0 or null gives false, and mOrder null with mCode "X" gives code 0
     * with codeText "X".
     */
    fun getAetrItem(carId: Int, messageCode: Int): AetrItem? {
        return getMessageLite(carId, messageCode)?.run {
            AetrItem(
                title = mName,
                code = mOrder ?: 0,
                codeText = mCode,
                isRequiredText = mRequiredText == 1,
                resultTypeCode = mAetrResultType
            )
        }
    }

    /**
     * Delegates to the two-int overload, passing aetr.code as its first argument and the active
     * car id from LoggedPref as its second.
     */
    fun getAetrItem(aetr: EAetr, lPref: LoggedPref): AetrItem? {
        return getAetrItem(aetr.code, lPref.activeCarId())
    }

    /**
     * Sets the result type on every message row of the car, whatever its group or code.
     */
    @Query("UPDATE mobile_messages SET Mm_aetr_result_type = :aetrResultType WHERE Mm_id_car = :carId")
    fun updateAetrResultType(carId: Int, aetrResultType: Int)

    @Deprecated("")
    fun getAetrItems(carId: Int): List<AetrItem> {
        // Applies the same field mapping as getAetrItem to each row, keeping the Mm_order order of
        // the query.
        return getMobileMessageLites(carId).map {
            AetrItem(
                title = it.mName,
                code = it.mOrder ?: 0,
                codeText = it.mCode,
                isRequiredText = it.mRequiredText == 1,
                resultTypeCode = it.mAetrResultType
            )
        }
    }


    @Deprecated("")
    fun getAetrItemsO(carId: Int): Observable<List<AetrItem>>{
        // The outer map runs on each emission and the inner map converts every row of that emitted
        // list.
        return getMobileMessageLitesO(carId).map {
            it.map {
                AetrItem(
                    title = it.mName,
                    code = it.mOrder ?: 0,
                    codeText = it.mCode,
                    isRequiredText = it.mRequiredText == 1,
                    resultTypeCode = it.mAetrResultType
                )
            }
        }
    }

    /**
     * Matches the group across all cars, with no Mm_to_mobile filter.
     */
    @Query("SELECT * FROM mobile_messages WHERE Mm_group_type = :type")
    fun getAllByType(type: Long): List<MobileMessage>

    /**
     * Removes the whole group for every car in one statement.
     */
    @Query("DELETE FROM mobile_messages WHERE Mm_group_type = :type")
    fun deleteByType(type: Long)
}
