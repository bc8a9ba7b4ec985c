package cz.ralranor.wdfleet3d.storage.db.model

import android.annotation.SuppressLint
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import cz.ralranor.wdfleet3d.model.ActiveRouteItem
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * One row of stops. The server id mIdStop is unique and is the parent key of stop actions and
 * waypoints. Deleting the parent Route deletes its stops.
 */
@Entity(
        tableName = "stops",
        indices = [Index(value = ["St_id_stop"], unique = true), Index(value = ["St_id_route"], unique = false)],
        foreignKeys = [ForeignKey(entity = Route::class, parentColumns = ["Ro_id_route"], childColumns = ["St_id_route"], onDelete = ForeignKey.CASCADE)]
)
@SuppressLint("ParcelCreator")
@Parcelize
data class Stop(
        @PrimaryKey(autoGenerate = true)
        @JvmField var mlId: Int? = BaseDao.ID_AUTOGENERATE,
        @JvmField var mIdStop: Int? = null,
        @JvmField var mlIdRoute: Int? = null,
        @JvmField var mlLocalIdStop: Int? = null,
        @JvmField var mStopOrder: Int? = null,
        @JvmField var mLatitude: Double? = null,
        @JvmField var mLongitude: Double? = null,
        @JvmField var mDetentionTime: String? = null,
        @JvmField var mTimeFrom: String? = null,
        @JvmField var mTimeTo: String? = null,
        @JvmField var mDestination: String? = null,
        @JvmField var mStreet: String? = null,
        @JvmField var mCity: String? = null,
        @JvmField var mZip: String? = null,
        @JvmField var mCountry: String? = null,
        @JvmField var mCommodity: String? = null,
        @JvmField var mCommodityNo: String? = null,
        @JvmField var mCommodityUOM: String? = null,
        @JvmField var mExtCommodityNo: String? = null,
        @JvmField var mWeight: String? = null,
        @JvmField var mDimension: String? = null,
        @JvmField var mQuantity: String? = null,
        @JvmField var mContactPerson: String? = null,
        @JvmField var mContactPhone: String? = null,
        @JvmField var mNote: String? = null,
        @JvmField var mNumber: String? = null,
        @JvmField var mIdUserPoint: Int? = null,
        @JvmField var mReachTime: String? = null,
        @JvmField var mDateFrom: String? = null,
        @JvmField var mDateTo: String? = null,
        // distance of the stop from the route start in metres
        @JvmField var mMStart: Long? = null,
        @JvmField var mTypeStop: Int? = null,
        @JvmField var mPrintTemp: Long? = null,
        @JvmField var mPrintStop: Long? = null,
        @JvmField var mComType: String? = null,
        @JvmField var mComCode: String? = null,
        @JvmField var mlDistance: Int? = null,
        // 1 when the stop is done
        @JvmField var mlDone: Int? = 0
) : ActiveRouteItem(), Parcelable, Serializable {

    // done when mlDone == 1
    fun isDone(): Boolean {
        return mlDone != null && mlDone == 1
    }

    /**
     * Only null or 0 counts as undone, like StopAction.isUnDone.
     */
    fun isUndone(): Boolean {
        return mlDone == null || mlDone == 0
    }

    /**
     * Same place: both coordinates equal (two missing coordinates count as equal).
     */
    fun equalsLocation(other: Stop): Boolean {
        return mLatitude == other.mLatitude && mLongitude == other.mLongitude
    }
}
