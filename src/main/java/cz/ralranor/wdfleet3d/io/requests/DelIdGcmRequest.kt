/*
 * Bundles three optional strings, mIdGcm, mCode and mImei, with the stored login credentials into
 * a request that survives a round trip through an Android Parcel. The three optional fields are
 * mutable and may be null, while the credentials are fixed at construction.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class DelIdGcmRequest(@JvmField var mIdGcm: String?,
                           @JvmField var mCode: String?,
                           @JvmField var mImei: String?,
                           private val company: String,
                           private val username: String,
                           private val password: String) : BaseRequest(company, username, password) {

    constructor(pref: LoggedPref,
                idGcm: String?,
                code: String?,
                imei: String?) : this(idGcm, code, imei, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    /**
     * Write order is the contract with createFromParcel: first the three nullable strings, then
     * company, username and password.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mIdGcm)
        parcel.writeString(mCode)
        parcel.writeString(mImei)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DelIdGcmRequest> = object : Parcelable.Creator<DelIdGcmRequest> {
            override fun createFromParcel(parcel: Parcel): DelIdGcmRequest {
                // The first three reads accept null, because writeString can store null. Only the
                // credentials use !!, which throws if a parcel holds null in those slots.
                return DelIdGcmRequest(parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DelIdGcmRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
