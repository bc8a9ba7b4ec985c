/*
 * Represents one row of the "positions" table: an optional link to a route and a stop, a
 * latitude/longitude pair and a visited flag, all nullable. The row can be passed between Android
 * components as a Parcel and through Java serialization. It also serves as an IPosition that
 * always reports non-null coordinates. writeToParcel and CREATOR share one layout, so any field
 * added or reordered must change both in step. Equality and hashing both cover all six fields.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import cz.ralranor.wdfleet3d.model.IPosition
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

import java.io.Serializable

@Entity(tableName = "positions")
class Position(
        @PrimaryKey(autoGenerate = true)
        @JvmField val id: Int? = BaseDao.ID_AUTOGENERATE,

        @JvmField var mIdRoute: Int? = null,
        @JvmField var mIdStop: Int? = null,
        @JvmField var mLatitude: Double? = null,
        @JvmField var mLongitude: Double? = null,
        @JvmField var mVisited: Boolean? = null) : Parcelable, Serializable, IPosition {

    /**
     * Writes each field in constructor order (id, route, stop, latitude, longitude, visited) as an
     * int flag, 0 for null or 1 for present, followed by the value only when it is present.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (mIdRoute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mIdRoute!!)
        }
        if (mIdStop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mIdStop!!)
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
        if (mVisited == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as int 1 or 0, and the reader turns any nonzero value back
            // into true.
            parcel.writeInt(if (mVisited!!) 1 else 0)
        }
    }

    /**
     * A null latitude is reported as 0.0, so IPosition callers cannot tell a missing coordinate
     * from a real 0.0.
     */
    override val latitude: Double
        get() = mLatitude ?: 0.0

    override val longitude: Double
        get() = mLongitude ?: 0.0

    override fun toString(): String {
        // Null coordinates or a null stop id print as "null".
        return mLatitude.toString() + ", " + mLongitude + ", idStop: " + mIdStop
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false

        if (id != other.id) return false
        if (mIdRoute != other.mIdRoute) return false
        if (mIdStop != other.mIdStop) return false
        // Casting to Any? makes the check use boxed Double equals instead of IEEE comparison, so
        // NaN equals NaN and 0.0 differs from -0.0, which keeps it consistent with hashCode.
        if (mLatitude as Any? != other.mLatitude) return false
        if (mLongitude as Any? != other.mLongitude) return false
        if (mVisited != other.mVisited) return false

        return true
    }

    /**
     * Folds the same six fields as equals with multiplier 31, and a null field contributes 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (mIdRoute?.hashCode() ?: 0)
        result = 31 * result + (mIdStop?.hashCode() ?: 0)
        result = 31 * result + (mLatitude?.hashCode() ?: 0)
        result = 31 * result + (mLongitude?.hashCode() ?: 0)
        result = 31 * result + (mVisited?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Position> {
            // each value is preceded by a presence flag (0 = null)
            override fun createFromParcel(parcel: Parcel): Position {
                // Kotlin evaluates arguments left to right, so each flag is read and then its
                // value only if the flag is nonzero, which matches the order writeToParcel uses.
                return Position(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0)
            }

            // Returns a null-filled array of the requested size for Parcel array support.
            override fun newArray(size: Int): Array<Position?> {
                return arrayOfNulls(size)
            }
        }
    }
}
