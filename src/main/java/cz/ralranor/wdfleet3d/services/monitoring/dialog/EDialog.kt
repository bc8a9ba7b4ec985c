/*
 * Lists the kinds of monitoring dialog and makes them Parcelable by writing each constant's name
 * as a string.
 */
package cz.ralranor.wdfleet3d.services.monitoring.dialog

import android.os.Parcel
import android.os.Parcelable

enum class EDialog : Parcelable {
    START_ROUTE,
    STOP_ROUTE,
    START_CROSSING_ROUTE,
    STOP_CROSSING_ROUTE,
    SETUP_AETR,
    ROUTE_WAS_STARTED;

    companion object CREATOR : Parcelable.Creator<EDialog> {
        override fun createFromParcel(parcel: Parcel): EDialog {
            // Reads back the name written by writeToParcel; a null or unknown name throws, so
            // renaming a constant breaks parcels written under the old name.
            return EDialog.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EDialog?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
