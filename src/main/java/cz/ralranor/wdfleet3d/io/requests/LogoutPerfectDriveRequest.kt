/*
 * Carries a car id, a driver id and the logged-in credentials as a parcelable request built on
 * BaseRequest. The LoggedPref constructor reads the credentials from stored login state, and
 * writeToParcel and CREATOR must keep the same five-field order.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class LogoutPerfectDriveRequest(
    val carId: Long,
    val driverId: Long,
    private val company: String,
    private val username: String,
    private val password: String
) : BaseRequest(company, username, password), Parcelable {

    constructor(
        pref: LoggedPref,
        carId: Long,
        driverId: Long
    ) : this(carId, driverId, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeLong(carId)
        parcel.writeLong(driverId)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogoutPerfectDriveRequest> = object : Parcelable.Creator<LogoutPerfectDriveRequest> {

            // The two longs come first, then the three strings. Each !! turns a null credential
            // slot into a NullPointerException instead of a half-filled request.
            override fun createFromParcel(parcel: Parcel) = LogoutPerfectDriveRequest(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<out LogoutPerfectDriveRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
