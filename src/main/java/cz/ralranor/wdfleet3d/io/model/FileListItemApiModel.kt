/*
 * Holds one file-list entry read from a SOAP XML response: each annotated field is filled from the
 * named XML element, and text fields pass through FleetProcessor. The same values can cross
 * Android component boundaries as a Parcelable and can also be Java-serialized. writeToParcel and
 * Creator.createFromParcel must list the fields in the same order and with the same types, so
 * adding or reordering a field means changing both.
 */
package cz.ralranor.wdfleet3d.io.model

import android.os.Parcel
import android.os.Parcelable

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor on the JVM.
 */
data class FileListItemApiModel(
        @XMLField("IdFile") val mIdFile: Int = 0,
        @XMLField("IdCar") val mIdCar: Int = 0,
        @XMLField("IdDriver") val mIdDriver: Int = 0,
        @XMLField("IdUser") val mIdUser: Int = 0,
        @XMLField(processor = FleetProcessor::class, value = "UserName") var mUserName: String = "",
        @XMLField(processor = FleetProcessor::class, value = "FileName") var mFileName: String = "",
        @XMLField("Type") val mType: Int = 0,
        @XMLField("Source") val mSource: Int = 0,
        @XMLField(processor = FleetProcessor::class, value = "Size") val mSize: String = "",
        @XMLField(processor = FleetProcessor::class, value = "Email") val mEmail: String = "",
        @XMLField(processor = FleetProcessor::class, value = "OrigDate") val mOrigDate: String = "",
        @XMLField(processor = FleetProcessor::class, value = "ReadDate") val mReadDate: String = "",
        @XMLField(processor = FleetProcessor::class, value = "Note") val mNote: String = "",
        @XMLField("IdDelivery") val mIdDelivery: Int = 0,
        @XMLField("IdStop") val mIdStop: Int = 0
        ) : Parcelable, Serializable {

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Writes 15 values: four ints, two strings, two ints, five strings, then two ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mIdFile)
        dest.writeInt(mIdCar)
        dest.writeInt(mIdDriver)
        dest.writeInt(mIdUser)
        dest.writeString(mUserName)
        dest.writeString(mFileName)
        dest.writeInt(mType)
        dest.writeInt(mSource)
        dest.writeString(mSize)
        dest.writeString(mEmail)
        dest.writeString(mOrigDate)
        dest.writeString(mReadDate)
        dest.writeString(mNote)
        dest.writeInt(mIdDelivery)
        dest.writeInt(mIdStop)
    }

    /**
     * The non-null assertions hold for parcels written by writeToParcel, which only writes
     * non-null strings; a parcel from another source holding a null string makes reading throw
     * NullPointerException.
     */
    class Creator : Parcelable.Creator<FileListItemApiModel> {
        // Reads the fields in the same order as writeToParcel writes them
        override fun createFromParcel(source: Parcel): FileListItemApiModel = FileListItemApiModel(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt()
        )

        /**
         * Returns a null-filled array for the Parcel machinery to populate.
         */
        override fun newArray(size: Int): Array<FileListItemApiModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileListItemApiModel> = Creator()
    }

}
