/*
 * Stores one waypoint record as a Room row in stop_waypoints, tied to a Stop and a Route by
 * foreign keys, and lets it be passed between Android components. Room reads and writes the
 * annotated constructor fields, and the IPosition getters expose the coordinates to position-based
 * code. writeToParcel and CREATOR.createFromParcel encode and decode the same eight fields in one
 * fixed order, so the two must change together.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import cz.ralranor.wdfleet3d.model.IPosition
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

/**
 * Deleting the parent Stop or Route row cascades to its waypoints. StW_id_stop_waypoint is
 * uniquely indexed, so inserting a second row with the same non-null value fails. The foreign key
 * columns get plain indexes.
 */
@Entity(tableName = "stop_waypoints",
        foreignKeys = [ForeignKey(entity = Stop::class, parentColumns = ["St_id_stop"], childColumns = ["StW_id_stop"], onDelete = ForeignKey.CASCADE),
            ForeignKey(entity = Route::class, parentColumns = ["Ro_id_route"], childColumns = ["StW_id_route"], onDelete = ForeignKey.CASCADE)],
        indices = [Index("StW_id_stop_waypoint", unique = true),
            Index("StW_id_stop"),
            Index("StW_id_route")])
data class StopWaypoint(
        @PrimaryKey(true) @JvmField var mlId: Int? = BaseDao.ID_AUTOGENERATE,
        @ColumnInfo(name = "StW_id_stop_waypoint")
        @JvmField var mIdStopWaypoint: Long? = null,
        @ColumnInfo(name = "StW_id_stop")
        @JvmField var mlIdStop: Long? = null,
        @ColumnInfo(name = "StW_id_route")
        @JvmField var mlIdRoute: Long? = null,
        @ColumnInfo(name = "StW_latitude")
        @JvmField var mLatitude:Double? = null,
        @ColumnInfo(name = "StW_longitude")
        @JvmField var mLongitude:Double? = null,
        @ColumnInfo(name = "StW_is_waypoint")
        @JvmField var mIsWaypoint:Int? = null,
        @ColumnInfo(name = "StW_visited")
        @JvmField var mlVisited:Boolean? = null) : IPosition, Parcelable, Serializable {

    /**
     * A missing latitude or longitude reads as 0.0, so a row without coordinates reports the point
     * (0.0, 0.0) instead of throwing.
     */
    override val latitude: Double
        get() = mLatitude ?: 0.0

    override val longitude: Double
        get() = mLongitude ?: 0.0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field is written as an int marker: 0 for null, or 1 followed by the value. For example,
     * mlId = 5 writes 1 then 5, while a null mlId writes only 0. The order must match
     * createFromParcel field for field, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (mlId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mlId!!)
        }

        if (mIdStopWaypoint == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(mIdStopWaypoint!!)
        }

        if (mlIdStop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(mlIdStop!!)
        }

        if (mlIdRoute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(mlIdRoute!!)
        }

        if (mLatitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(mLatitude!!)
        }

        if (mLongitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(mLongitude!!)
        }

        if (mIsWaypoint == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mIsWaypoint!!)
        }

        if (mlVisited == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean goes out as an int, 1 for true and 0 for false, after its marker.
            parcel.writeInt(if (mlVisited!!) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<StopWaypoint> {
        /**
         * Reads each marker first and reads the value only when the marker is non-zero, mirroring
         * the order used by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): StopWaypoint {

            val mlId:Int? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            val mIdStopWaypoint:Long? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }

            val mlIdStop:Long? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }

            val mlIdRoute:Long? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }

            val mLatitude:Double? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            }

            val mLongitude:Double? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readDouble()
            }

            val mIsWaypoint:Int? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            // Any non-zero stored int becomes true.
            val mlVisited:Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                (parcel.readInt() != 0)
            }

            // Arguments are positional and follow the primary constructor's order. Swapping two of
            // the same type, such as the Long ids or the two coordinates, would still compile but
            // would mix up the fields.
            return StopWaypoint(mlId, mIdStopWaypoint, mlIdStop, mlIdRoute, mLatitude, mLongitude, mIsWaypoint, mlVisited)
        }

        override fun newArray(size: Int): Array<StopWaypoint?> {
            return arrayOfNulls(size)
        }
    }
}
