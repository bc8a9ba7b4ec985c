/*
 * Describes one action at a stop. icesoap fills it from the XML elements IdStopAction, TypeAction,
 * Text, Note and SeqNumber, and Text and Note go through FleetProcessor; the other fields carry no
 * annotation. It can be passed as a Parcelable or a Serializable. Equality and hashing use only
 * mIdStopAction, so in sets and maps two instances that differ in text or done state count as one.
 */
package cz.ralranor.wdfleet3d.io.model

import android.os.Parcel
import android.os.Parcelable

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

/**
 * Model of an action at a stop; equality is based on the action id only.
 */
data class StopActionApiModel(var mlId: Int = 0,
                              @XMLField("IdStopAction") @JvmField var mIdStopAction: Int = 0,
                              @JvmField var mlIdStop: Int = 0,
                              @XMLField("TypeAction") @JvmField var mTypeAction: Int = 0,
                              @XMLField(value="Text", processor = FleetProcessor::class) @JvmField var mText: String? = null,
                              @XMLField(value= "Note", processor = FleetProcessor::class) @JvmField var mNote: String? = null,
                              @XMLField("SeqNumber") @JvmField var mSeqNumber: Int = 0,
                              @JvmField var mlDone: Int = 0,
                              @JvmField var mlResultText: String? = null):Parcelable, Serializable {


    /**
     * Returns false for null or for another type; for example, two actions with mIdStopAction 7
     * but different mlDone are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is StopActionApiModel) return mIdStopAction == other.mIdStopAction
        return false
    }

    override fun hashCode(): Int {
        // Uses the action id itself as the hash, which keeps it consistent with equals.
        return mIdStopAction
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel.writeString accepts null and readString returns null for it, so the nullable text
     * fields survive the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mlId)
        dest.writeInt(mIdStopAction)
        dest.writeInt(mlIdStop)
        dest.writeInt(mTypeAction)
        dest.writeString(mText)
        dest.writeString(mNote)
        dest.writeInt(mSeqNumber)
        dest.writeInt(mlDone)
        dest.writeString(mlResultText)
    }

    companion object CREATOR : Parcelable.Creator<StopActionApiModel> {
        /**
         * Reads in the order writeToParcel writes, which is also the constructor's parameter
         * order.
         */
        override fun createFromParcel(parcel: Parcel): StopActionApiModel {
            return StopActionApiModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<StopActionApiModel?> {
            return arrayOfNulls(size)
        }
    }

}
