/*
 * Holds one route point, either a stop or a plain waypoint, as filled from SOAP XML through the
 * IceSoap field annotations. It exposes its coordinates through IPosition and can be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * write and read the fields in the same order.
 */
package cz.ralranor.wdfleet3d.io.model

import android.os.Parcel
import android.os.Parcelable

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.model.IPosition

import java.io.Serializable

data class StopWaypointApiModel(
    @JvmField
    var mlId: Long = 0,
    @JvmField
    @field:XMLField("id")
    var mIdStopWaypoint: Long = 0,
    @JvmField
    var mlIdStop: Long? = null,
    @JvmField
    var mlIdRoute: Long = 0,
    @JvmField
    @field:XMLField("latitude")
    var mLatitude: Double = 0.0,
    @JvmField
    @field:XMLField("longitude")
    var mLongitude: Double = 0.0,
    @JvmField
    @field:XMLField("isWaypoint")
    var mIsWaypoint: Int = 0
) : Parcelable, Serializable, IPosition {

    override val latitude: Double
        get() = mLatitude

    override val longitude: Double
        get() = mLongitude

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel exactly, so any added field needs both places
     * changed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mlId)
        parcel.writeLong(mIdStopWaypoint)
        // Nullable stop id is written as a presence flag followed by the value
        if (mlIdStop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The cast is needed because a mutable var cannot be smart-cast after the null check.
            parcel.writeLong(mlIdStop as Long)
        }
        parcel.writeLong(mlIdRoute)
        parcel.writeDouble(mLatitude)
        parcel.writeDouble(mLongitude)
        parcel.writeInt(mIsWaypoint)
    }

    companion object CREATOR : Parcelable.Creator<StopWaypointApiModel> {
        override fun createFromParcel(parcel: Parcel): StopWaypointApiModel {
            return StopWaypointApiModel().apply {
                mlId = parcel.readLong()
                mIdStopWaypoint = parcel.readLong()
                // A 0 flag yields null without reading a long, which keeps the later reads
                // aligned.
                mlIdStop = if (parcel.readInt() == 0) null else parcel.readLong()
                mlIdRoute = parcel.readLong()
                mLatitude = parcel.readDouble()
                mLongitude = parcel.readDouble()
                mIsWaypoint = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<StopWaypointApiModel?> {
            return arrayOfNulls(size)
        }
    }
}
