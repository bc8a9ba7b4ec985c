/*
 * Carries a stop-action message (action id, time, coordinates, free text and an optional tag)
 * together with the logged-in credentials, and moves it across Android Parcels. The secondary
 * constructor takes the credentials from LoggedPref and leaves the tag null. writeToParcel and
 * Creator.createFromParcel must keep the same field order, because Parcel values are read back by
 * position only.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable

import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class SetRouteStopActionMessRequest(@JvmField var mIdStopAction: Long,
                                    @JvmField var mTimeAction: String?,
                                    @JvmField var mLatitude: Double,
                                    @JvmField var mLongitude: Double,
                                    @JvmField var mText: String?,
                                    var tag: ParcelableLong?,
                                    private val company: String,
                                    private val username: String,
                                    private val password: String) : BaseRequest(company, username, password) {

    /**
     * The tag is always null here, but it is a var and can be set after construction.
     */
    constructor(pref: LoggedPref, idStopAction: Long, timeAction: String?, latitude: Double, longitude: Double, text: String?) :
            this(idStopAction, timeAction, latitude, longitude, text, null, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mIdStopAction)
        parcel.writeString(mTimeAction)
        parcel.writeDouble(mLatitude)
        parcel.writeDouble(mLongitude)
        parcel.writeString(mText)
        // writeParcelable accepts a null tag, and readParcelable then gives back null, which fits
        // the nullable field.
        parcel.writeParcelable(tag, flags)
        // Credentials are non-null String properties, so the !! reads in createFromParcel hold for
        // parcels written here.
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    class Creator : Parcelable.Creator<SetRouteStopActionMessRequest> {
        override fun createFromParcel(parcel: Parcel): SetRouteStopActionMessRequest {
            // Reads each value in exactly the order writeToParcel wrote it; the two readDouble
            // calls yield latitude first, then longitude.
            return SetRouteStopActionMessRequest(parcel.readLong(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readParcelable(SetRouteStopActionMessRequest::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SetRouteStopActionMessRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetRouteStopActionMessRequest> = Creator()
    }
}
