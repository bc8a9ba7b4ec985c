package cz.ralranor.wdfleet3d.storage.db.model

import android.annotation.SuppressLint
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * One row of routes. The server id mIdRoute is unique and is the parent key of files, stops and
 * stop waypoints. mToEw and mToEl hold the destination latitude and longitude.
 */
@Entity(
        tableName = "routes",
        indices = [Index(value = ["Ro_id_route"], unique = true)]
)
@SuppressLint("ParcelCreator")
@Parcelize
data class Route(
        @PrimaryKey(autoGenerate = true)
        var id: Int? = BaseDao.ID_AUTOGENERATE,
        @JvmField var mIdDelivery: Int? = null,
        @JvmField var mIdRoute: Int? = null,
        @JvmField var mRouteName: String? = null,
        @JvmField var mIdCar: Int? = null,
        @JvmField var mStatus: Int? = null,
        @JvmField var mCarIdent: String? = null,
        @JvmField var mDriver: String? = null,
        @JvmField var mFromLatitude: Double? = null,
        @JvmField var mFromLongitude: Double? = null,
        @JvmField var mFromPlace: String? = null,
        @JvmField var mToEw: Double? = null,
        @JvmField var mToEl: Double? = null,
        @JvmField var mToPlace: String? = null,
        @JvmField var mWeight: Float? = null,
        @JvmField var mCapacity: Float? = null,
        @JvmField var mDistance: Float? = null,
        @JvmField var mDateRoute: String? = null,
        @JvmField var mDateStart: String? = null,
        @JvmField var mDateEnd: String? = null,
        @JvmField var mSendTime: String? = null,
        @JvmField var mNote: String? = null,
        @JvmField var mReadTime: String? = null,
        @JvmField var mAcceptTime: String? = null,
        @JvmField var mRejectTime: String? = null,
        @JvmField var mUpdateTime: String? = null,
        @JvmField var mPointsUpdateTime: String? = null,
        @JvmField var mStopCount: Int? = null,
        // 0 undecided, 1 accepted, 2 rejected
        @JvmField var mlAcceptStatus: Int? = 0,
        // timestamp of the first start, null until the route is started
        @JvmField var mlFirstStart: Long? = null
) : Parcelable, Serializable {
    // not stored: the stops path that the route list sets, and the done flag that it shows
    @Ignore @IgnoredOnParcel @JvmField var mStopsDescription: String? = null
    @Ignore @IgnoredOnParcel @JvmField var mlDone: Boolean = false
}
