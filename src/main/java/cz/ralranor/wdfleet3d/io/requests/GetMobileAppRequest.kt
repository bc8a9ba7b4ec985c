/*
 * Bundles an app code, several nullable version and device strings, and the logged-in credentials
 * into a request that can be written to and rebuilt from an Android Parcel. The LoggedPref
 * constructor fills in the credentials from saved login state and leaves the app code at its
 * default. writeToParcel and CREATOR share one fixed order of ten fields.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

/**
 * mAppCode defaults to 8. Because it comes first, callers must pass the other fields by name to
 * use that default.
 */
data class GetMobileAppRequest(@JvmField val mAppCode: Int = 8,
                               @JvmField var mAppVersion: String?,
                               @JvmField var mImei: String?,
                               @JvmField var mCode: String?,
                               @JvmField var mAppVersionName: String?,
                               @JvmField var mUpdaterAppVersion: String?,
                               @JvmField var mUpdaterAppVersionName: String?,
                               private val company: String,
                               private val username: String,
                               private val password: String) : BaseRequest(company, username, password) {

    /**
     * The named arguments skip mAppCode, so every request built through this constructor carries
     * code 8.
     */
    constructor(pref: LoggedPref,
                appVersion: String?,
                imei: String?,
                code: String?,
                appVersionName: String?,
                updaterAppVersion: String?,
                updaterAppVersionName: String?) : this(mAppVersion = appVersion, mImei = imei, mCode = code,
            mAppVersionName = appVersionName, mUpdaterAppVersion = updaterAppVersion,
            mUpdaterAppVersionName = updaterAppVersionName, company = pref.loggedCompany(),
            username = pref.loggedUsername(), password = pref.loggedPassword())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
        val CREATOR: Parcelable.Creator<GetMobileAppRequest> = object : Parcelable.Creator<GetMobileAppRequest> {
            override fun createFromParcel(parcel: Parcel): GetMobileAppRequest {
                // Reads are positional. The int restores mAppCode exactly as written, six nullable
                // strings follow, and then come the three credentials, which throw through !! if
                // null.
                return GetMobileAppRequest(parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GetMobileAppRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
