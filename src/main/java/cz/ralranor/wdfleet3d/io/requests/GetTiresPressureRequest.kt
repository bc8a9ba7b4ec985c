/*
 * Wraps a tire-pressure query for one car over a date-time range, with credentials forwarded to
 * BaseRequest. Unlike the other two requests it is not a data class. It puts the credentials first
 * in both its primary constructor and its parcel layout, and its LoggedPref constructor fills them
 * in.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

class GetTiresPressureRequest(private val company: String, private val username: String,
                                   private val password: String, val idCar: Int, val dateTimeFrom: String, val dateTimeTo: String) : BaseRequest(company, username, password){

    constructor(lPref: LoggedPref, idCar: Int, dateTimeFrom: String, dateTimeTo: String)
            :this(lPref.loggedCompany(), lPref.loggedUsername(), lPref.loggedPassword(), idCar, dateTimeFrom, dateTimeTo)

    companion object CREATOR: Parcelable.Creator<GetTiresPressureRequest>{
        override fun createFromParcel(parcel: Parcel): GetTiresPressureRequest {
            return GetTiresPressureRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetTiresPressureRequest?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order (company, username, password, idCar, dateTimeFrom, dateTimeTo) must match
     * the primary constructor's parameter order, because createFromParcel passes the read values
     * to it by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeInt(idCar)
        parcel.writeString(dateTimeFrom)
        parcel.writeString(dateTimeTo)
    }
}
