/*
 * Holds one position (route id, stop id, two coordinates and an ID), filled from the XML elements
 * IdStop, Ew and El through icesoap annotations. It can be passed between Android components as a
 * Parcelable or as a Serializable. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order, and equality and hashing cover all five fields.
 */
package cz.ralranor.wdfleet3d.io.model

import android.os.Parcel
import android.os.Parcelable

import com.alexgilleran.icesoap.annotation.XMLField

import java.io.Serializable

/**
 * Model of position.<br></br>
 */
data class PositionApiModel(@JvmField var mIdRoute: Int = 0,
                            @XMLField("IdStop") @JvmField var mIdStop: Int = 0,
                            @XMLField("Ew") @JvmField var mLatitude: Double = 0.0,
                            @XMLField("El") @JvmField var mLongitude: Double = 0.0,
                            @JvmField var ID:Int=0): Parcelable, Serializable {

    override fun toString(): String {
        return "$mLatitude, $mLongitude, idStop: $mIdStop"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is PositionApiModel) return false

        if (mIdRoute != o.mIdRoute) return false
        if (mIdStop != o.mIdStop) return false
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashing in hashCode.
        if (java.lang.Double.compare(mLatitude, o.mLatitude) != 0) return false
        return if (java.lang.Double.compare(mLongitude, o.mLongitude) != 0) false else ID.equals(o.ID)

    }

    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        result = mIdRoute
        result = 31 * result + mIdStop
        temp = java.lang.Double.doubleToLongBits(mLatitude)
        // Folds the 64 bits of the double into an Int by xoring the high and low halves, the same
        // way Double.hashCode does.
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        temp = java.lang.Double.doubleToLongBits(mLongitude)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + ID
        return result
    }

    /**
     * Writes int, int, double, double, int; createFromParcel reads back in exactly this order, so
     * a change to one must be made in the other.
     */
    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeInt(mIdRoute)
        p0.writeInt(mIdStop)
        p0.writeDouble(mLatitude)
        p0.writeDouble(mLongitude)
        p0.writeInt(ID)
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field that every
     * Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<PositionApiModel> {
        override fun createFromParcel(parcel: Parcel): PositionApiModel {
            return PositionApiModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PositionApiModel?> {
            return arrayOfNulls(size)
        }
    }

}
