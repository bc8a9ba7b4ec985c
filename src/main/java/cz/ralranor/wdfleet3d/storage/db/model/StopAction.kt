/*
 * Represents one row of "stop_actions", an action attached to a stop through StA_id_stop and
 * ordered by a sequence number. Deleting the parent Stop cascades to its actions. The unique index
 * on StA_id_stop_action allows at most one local row per server action id. Parcel support comes
 * from @Parcelize, and the class is also Serializable.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import android.annotation.SuppressLint
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * With foreign key checks on, inserting a row whose stop id has no matching St_id_stop fails.
 */
@Entity(
        tableName = "stop_actions",
        indices = [Index(value = ["StA_id_stop"], unique = false), Index(value = ["StA_id_stop_action"], unique = true)],
        foreignKeys = [ForeignKey(entity = Stop::class, parentColumns = ["St_id_stop"], childColumns = ["StA_id_stop"], onDelete = ForeignKey.CASCADE)]
)
@SuppressLint("ParcelCreator")
@Parcelize
data class StopAction(
        @PrimaryKey(autoGenerate = true)
        @JvmField val mlId: Int? = BaseDao.ID_AUTOGENERATE, // Id
        @ColumnInfo(name = "StA_id_stop_action")
        @JvmField val mIdStopAction: Int? = null, // server Id
        @ColumnInfo(name = "StA_id_stop")
        @JvmField val mlIdStop: Int? = null, // Stop ID
        @JvmField val mTypeAction: Int? = null,
        // action type
        @JvmField val mText: String? = null,
        // main text
        @JvmField val mNote: String? = null,
        // additional note
        @JvmField val mSeqNumber: Int? = null,
        // Sequence number for ordering
        @JvmField val mlDone: Int? = 0,
        // 1 when the action is done
        @JvmField val mlResultText: String? = null // Optional result for action
) : Parcelable, Serializable {
    // text-only action of type 10 for the given stop
    constructor(_idStop: Int, text: String) : this(
            -1,
            -1,
            _idStop,
            10,
            text,
            "",
            0,
            0,
            null
    )

    // done when mlDone == 1
    fun isDone(): Boolean {
        // Only 1 counts as done.
        return mlDone != null && mlDone == 1
    }

    /**
     * Only null or 0 count as not done, so a value like 2 makes both this and isDone false.
     */
    fun isUnDone(): Boolean {
        return mlDone == null || mlDone == 0
    }

    companion object
}
