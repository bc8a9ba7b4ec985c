/*
 * Reports app and updater version data, with an IMEI and a code, for the logged-in account as a
 * Parcelable request built on BaseRequest. The LoggedPref constructor takes the six nullable
 * fields and pulls the credentials from stored login state. writeToParcel and CREATOR both walk
 * the ten properties in declaration order: the int first, then six nullable strings, then the
 * three credentials.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class SetMobileAppRequest(
    var mAppCode: Int = 8,
    var mAppVersion: String?,
    var mImei: String?,
    var mCode: String?,
    var mAppVersionName: String?,
    var mUpdaterAppVersion: String?,
    var mUpdaterAppVersionName: String?,
    private val company: String,
    private val username: String,
    private val password: String
) : BaseRequest(company, username, password), Parcelable {

    /**
     * The named arguments skip mAppCode, so its default applies. It is the only property this
     * constructor does not set.
     */
    constructor(
        pref: LoggedPref,
        appVersion: String?,
        imei: String?,
        code: String?,
        appVersionName: String?,
        updaterAppVersion: String?,
        updaterAppVersionName: String?
    ) : this(
        mAppVersion = appVersion,
        mImei = imei,
        mCode = code,
        mAppVersionName = appVersionName,
        mUpdaterAppVersion = updaterAppVersion,
        mUpdaterAppVersionName = updaterAppVersionName,
        company = pref.loggedCompany(),
        username = pref.loggedUsername(),
        password = pref.loggedPassword()
    )

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(mAppCode)
        parcel.writeString(mAppVersion)
        parcel.writeString(mImei)
        parcel.writeString(mCode)
        parcel.writeString(mAppVersionName)
        parcel.writeString(mUpdaterAppVersion)
        parcel.writeString(mUpdaterAppVersionName)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetMobileAppRequest> = object : Parcelable.Creator<SetMobileAppRequest> {

            // Must mirror writeToParcel exactly, because adding or reordering a field on one side
            // shifts every later read. A null landing in one of the last three slots makes !!
            // throw.
            override fun createFromParcel(parcel: Parcel) = SetMobileAppRequest(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<out SetMobileAppRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
