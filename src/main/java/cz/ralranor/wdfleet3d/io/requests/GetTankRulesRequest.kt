/*
 * Holds a tank-rules query (mFrom and mTo strings plus an integer rule type) alongside the
 * company, username and password forwarded to BaseRequest. The LoggedPref constructor fills in
 * those credentials. The CREATOR and writeToParcel serialize the six fields in matching order: the
 * three query values first, then the credentials.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class GetTankRulesRequest(@JvmField var mFrom: String, @JvmField var mTo: String, @JvmField var mTypeRule: Int,
                               private val company: String, private val username: String,
                               private val password: String) : BaseRequest(company, username, password) {
    constructor(pref: LoggedPref,from: String, to: String, typeRule: Int)
    : this(from,to,typeRule, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    companion object CREATOR : Parcelable.Creator<GetTankRulesRequest> {
        // Each readString()!! throws a NullPointerException if the parcel holds null at that
        // position, so every string field must be non-null when written.
        override fun createFromParcel(parcel: Parcel): GetTankRulesRequest {
            return GetTankRulesRequest(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetTankRulesRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mFrom)
        parcel.writeString(mTo)
        parcel.writeInt(mTypeRule)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

}
