/*
 * Carries a file id plus the logged-in company, username and password as a request that can be
 * written to and rebuilt from an Android Parcel. The LoggedPref constructor fills in the
 * credentials from stored login state. CREATOR reads the fields back in exactly the order
 * writeToParcel writes them.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class DelFileRequest(@JvmField val idFile: Int,
                          private val company: String,
                          private val username: String,
                          private val password: String) : BaseRequest(company, username, password) {

    /**
     * Credentials are read from pref once, when the request is built, so later login changes do
     * not alter this request.
     */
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
        val CREATOR: Parcelable.Creator<DelFileRequest> = object : Parcelable.Creator<DelFileRequest> {
            override fun createFromParcel(parcel: Parcel): DelFileRequest {
                return DelFileRequest(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DelFileRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
