/*
 * Holds a push registration id with a car list, a code and an IMEI, plus the credentials, and
 * moves them between components as a Parcelable built on BaseRequest. The LoggedPref constructor
 * fills the credentials from stored login state. writeToParcel and CREATOR share a ten-field order
 * that must stay aligned. As a plain class rather than a data class it has no generated equals or
 * copy, and its var fields can be changed after construction.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

class SetIdGcm2Request(var mIdGcm: String?,
                       var mPlatform: Int = 1,
                       var mAppCode: Int = 8,
                       var mNote: String? = null,
                       var mCarsList: String?,
                       var mCode: String?,
                       var mImei: String?,
                       private val company: String,
                       private val username: String,
                       private val password: String) : BaseRequest(company, username, password), Parcelable {

    /**
     * Leaves mPlatform and mAppCode at their defaults and mNote null. This constructor takes no
     * note, so a caller that needs one assigns mNote afterwards.
     */
    constructor(pref: LoggedPref,
                idGcm: String?,
                carsList: String?,
                code: String?,
                imei: String?) : this(mIdGcm = idGcm,
                                      mCarsList = carsList,
                                      mCode = code,
                                      mImei = imei,
                                      company = pref.loggedCompany(),
                                      username = pref.loggedUsername(),
                                      password = pref.loggedPassword())


    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(mIdGcm)
        parcel.writeInt(mPlatform)
        parcel.writeInt(mAppCode)
        parcel.writeString(mNote)
        parcel.writeString(mCarsList)
        parcel.writeString(mCode)
        parcel.writeString(mImei)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetIdGcm2Request> = object : Parcelable.Creator<SetIdGcm2Request> {

            // Only the last three reads use !!, matching the non-null credential properties. The
            // other string reads may return null, including mIdGcm, which the primary constructor
            // accepts.
            override fun createFromParcel(parcel: Parcel) = SetIdGcm2Request(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)

            override fun newArray(size: Int): Array<out SetIdGcm2Request?> {
                return arrayOfNulls(size)
            }
        }
    }
}
