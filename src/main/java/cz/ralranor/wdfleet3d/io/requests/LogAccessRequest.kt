/*
 * Builds a parcelable request that carries platform, OS and device details read from Build,
 * optional app and updater fields, and the credentials also handed to BaseRequest. writeToParcel
 * writes all fifteen properties in declaration order, and CREATOR reads them back in that same
 * order, so the two lists must change together.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

data class LogAccessRequest(
    val mPlatform: Int = 1,
    val mOsVersionCode: Int = Build.VERSION.SDK_INT,
    val mOsVersionName: String = Build.VERSION.RELEASE,
    val mDeviceMan: String = Build.MANUFACTURER,
    val mDeviceMod: String = Build.MODEL,
    val mAppCode: Int = 8,
    var mAppName: String? = null,
    var mAppVersion: String? = null,
    var mImei: String? = null,
    var mOperator: String? = null,
    var mUpdaterAppVersion: String? = null,
    var mUpdaterAppVersionName: String? = null,
    private val company: String,
    private val username: String,
    private val password: String
) : BaseRequest(company, username, password), Parcelable {
    /**
     * Sets only the credentials, so every other property takes its default. The device fields hold
     * this device's Build values at construction time, and the nullable app fields start as null.
     */
    constructor(
        c: String, u: String, p: String
    ) : this(company = c, username = u, password = p)

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(mPlatform)
        parcel.writeInt(mOsVersionCode)
        parcel.writeString(mOsVersionName)
        parcel.writeString(mDeviceMan)
        parcel.writeString(mDeviceMod)
        parcel.writeInt(mAppCode)
        parcel.writeString(mAppName)
        parcel.writeString(mAppVersion)
        parcel.writeString(mImei)
        parcel.writeString(mOperator)
        parcel.writeString(mUpdaterAppVersion)
        parcel.writeString(mUpdaterAppVersionName)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogAccessRequest> = object : Parcelable.Creator<LogAccessRequest> {

            // Reads by position, so a request unparcelled in another process keeps the sender's
            // Build values rather than the reader's defaults. The !! reads line up with the
            // non-null String properties, and a null in one of those slots throws
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel) = LogAccessRequest(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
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

            override fun newArray(size: Int): Array<out LogAccessRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
