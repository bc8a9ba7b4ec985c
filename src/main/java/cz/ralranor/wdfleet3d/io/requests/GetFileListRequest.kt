/*
 * Holds two date strings and a car id together with the stored login credentials, and lets them
 * travel through an Android Parcel. The LoggedPref constructor takes the credentials from saved
 * login state. writeToParcel and CREATOR must keep the same field order.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

/**
 * dateFrom and dateTo are plain strings; this class checks neither their format nor whether one
 * comes before the other.
 */
data class GetFileListRequest(@JvmField val dateFrom: String,
                              @JvmField val dateTo: String,
                              @JvmField val idCar: Int,
                              private val company: String,
                              private val username: String,
                              private val password: String) : BaseRequest(company, username, password) {

    constructor(pref: LoggedPref,
                dateFrom: String,
                dateTo: String,
                idCar: Int) : this(dateFrom, dateTo, idCar, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateFrom)
        parcel.writeString(dateTo)
        parcel.writeInt(idCar)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFileListRequest> = object : Parcelable.Creator<GetFileListRequest> {
            override fun createFromParcel(parcel: Parcel): GetFileListRequest {
                // Every string is read with !!, so a parcel that carries null for either date or
                // for any credential throws a NullPointerException when rebuilt.
                return GetFileListRequest(parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GetFileListRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
