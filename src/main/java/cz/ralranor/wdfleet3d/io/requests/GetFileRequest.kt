/*
 * Pairs a file id with the logged-in company, username and password in a parcelable request. The
 * LoggedPref constructor draws the credentials from saved login state, and CREATOR rebuilds the
 * object in the order writeToParcel writes it.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class GetFileRequest(@JvmField val idFile: Int,
                          private val company: String,
                          private val username: String,
                          private val password: String) : BaseRequest(company, username, password) {

    constructor(pref: LoggedPref,
                idFile: Int) : this(idFile, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(idFile)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFileRequest> = object : Parcelable.Creator<GetFileRequest> {
            override fun createFromParcel(parcel: Parcel): GetFileRequest {
                // Reads run one int, then three strings. For example, a parcel written for id 42
                // yields idFile 42, followed by company, username and password.
                return GetFileRequest(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GetFileRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
