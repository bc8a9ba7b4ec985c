/*
 * Carries a Uri with its size and name across a Parcel. writeToParcel and CREATOR must keep the
 * same field order (uri, size, name), or reading will misalign.
 */
package cz.ralranor.wdfleet3d.utils

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Simple data class with Uri and its additional information
 */
data class UriInfo(val uri: Uri, val size: Long, val name: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.uri, flags)
        parcel.writeLong(size)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UriInfo> {
            override fun createFromParcel(parcel: Parcel) =
                UriInfo(parcel.readParcelable(UriInfo::class.java.classLoader)!!, parcel.readLong(), parcel.readString()!!)

            override fun newArray(size: Int): Array<UriInfo?> = arrayOfNulls(size)
        }
    }
}
