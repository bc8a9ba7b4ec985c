/*
 * Wraps a car id and the logged-in credentials in a request that can cross an Android Parcel.
 * CREATOR rebuilds it field by field in the order they were written.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class GetCarsListGeneral5Request(val carId: Long,
                                      private val company: String,
                                      private val username: String,
                                      private val password: String) : BaseRequest(company, username, password) {

    constructor(pref: LoggedPref,
                carId: Long) : this(carId, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is written with writeLong and must be read back with readLong; otherwise every
        // string that follows would be read from the wrong position.
        parcel.writeLong(carId)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCarsListGeneral5Request> = object : Parcelable.Creator<GetCarsListGeneral5Request> {
            override fun createFromParcel(parcel: Parcel): GetCarsListGeneral5Request {
                return GetCarsListGeneral5Request(parcel.readLong(), parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GetCarsListGeneral5Request?> {
                return arrayOfNulls(size)
            }
        }
    }
}
