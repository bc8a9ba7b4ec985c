/*
 * Carries an optional previous WDFleetSettApiModel and an optional Bundle, along with the
 * logged-in credentials, across Parcels. The secondary constructor pulls the credentials from
 * LoggedPref, and the bundle defaults to null. settingsOld is nullable and is written inline
 * instead of through writeParcelable. For that reason writeToParcel first writes an int marker,
 * and createFromParcel reads it to decide whether to call the model's CREATOR.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class SetWdFleetSettRequest(val settingsOld: WDFleetSettApiModel?,
                                 private var bundle: Bundle?,
                                 private val company: String,
                                 private val username: String,
                                 private val password: String) : BaseRequest(company, username, password) {

    constructor(pref: LoggedPref, settingsOld: WDFleetSettApiModel?, bundle: Bundle? = null) :
            this(settingsOld, bundle, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag followed by the model itself
        if (settingsOld == null) {
            // 0 means no model follows, so the reader returns null and moves straight on to the
            // bundle.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written inline with no class name, so the reader must call
            // WDFleetSettApiModel.CREATOR directly, and the model's own write and read must stay
            // in step.
            settingsOld.writeToParcel(parcel, flags)
        }
        // writeBundle accepts null, and readBundle then gives back null.
        parcel.writeBundle(bundle)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    class Creator : Parcelable.Creator<SetWdFleetSettRequest> {
        override fun createFromParcel(parcel: Parcel): SetWdFleetSettRequest {
            // The marker int is read first, and the argument order follows the write order;
            // reordering either side shifts every later value.
            return SetWdFleetSettRequest(
                    if (parcel.readInt() == 0) null else WDFleetSettApiModel.CREATOR.createFromParcel(parcel),
                    parcel.readBundle(SetWdFleetSettRequest::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SetWdFleetSettRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetWdFleetSettRequest> = Creator()
    }
}
