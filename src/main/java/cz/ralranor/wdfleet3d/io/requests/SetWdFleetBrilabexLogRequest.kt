/*
 * Sends a Brilabex route log entry; the request itself parcels only a ParcelableLong id plus the
 * credentials, and the route's fields are looked up in an ObjectBox Box when they are needed.
 * fillData copies idroute, idstop, userclickdate and data from the stored BrilabexRoute into a
 * LoginEnvelope. For queued OfflineRequests, the companion object merges the same four keys into
 * the JSON params string, and it can strip them again from those params or from any JSON string.
 * All these paths use one key set, so a key change must be made in each of them.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable

import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.JsonUtils

import io.objectbox.Box

import timber.log.Timber

/**
 * mTag holds the id of a BrilabexRoute in the ObjectBox store, not the route data itself.
 */
data class SetWdFleetBrilabexLogRequest(val mTag: ParcelableLong,
                                     private val company: String,
                                     private val username: String,
                                     private val password: String) : BaseRequest(company, username, password) {

    constructor(pref: LoggedPref, id: ParcelableLong) : this(id, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    // Adds the stored Brilabex route referenced by mTag to the envelope
    fun fillData(envelope: LoginEnvelope, boxBrilabexRoute: Box<*>) {
        // A missing id makes get return null and a different stored type fails the cast; either
        // case throws here, and unlike the companion helpers nothing catches it.
        val route = boxBrilabexRoute.get(mTag.value) as BrilabexRoute
        // Both ids are sent as their decimal string form, e.g. idRoute 42 becomes "42".
        envelope.addParam("idroute", route.idRoute.toString())
        envelope.addParam("idstop", route.idStop.toString())
        envelope.addParam("userclickdate", route.userClickDate)
        envelope.addParam("data", route.data)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the id travels in the parcel; the route data itself stays in the box.
        parcel.writeParcelable(mTag, flags)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    class Creator : Parcelable.Creator<SetWdFleetBrilabexLogRequest> {
        override fun createFromParcel(parcel: Parcel): SetWdFleetBrilabexLogRequest {
            // The tag is forced non-null with !! to match mTag's type, and the class loader lets
            // the reader load ParcelableLong.
            return SetWdFleetBrilabexLogRequest(
                    parcel.readParcelable<ParcelableLong>(SetWdFleetBrilabexLogRequest::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SetWdFleetBrilabexLogRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetWdFleetBrilabexLogRequest> = Creator()

        /**
         * Takes the route id from the offline request's tag and replaces mParams with a JSON
         * string that has the four route keys added. mParams is assigned only after addParams
         * returns, so any failure, such as a missing route or unparsable params, is just logged
         * and leaves mParams as it was.
         */
        fun fillDataInJsonParams(request: OfflineRequest, boxBrilabexRoute: Box<*>) {
            val id = request.mTag.value
            try {
                val route = boxBrilabexRoute.get(id) as BrilabexRoute
                request.mParams = JsonUtils.addParams(
                        request.mParams,
                        "idroute" to route.idRoute.toString(),
                        "idstop" to route.idStop.toString(),
                        "userclickdate" to route.userClickDate,
                        "data" to route.data
                ).toString()
            } catch (e: Exception) {
                Timber.w(e)
            }
        }

        /**
         * Drops the four route keys from mParams, the reverse of fillDataInJsonParams; on any
         * error mParams keeps its old value.
         */
        fun removeDataFromJsonParams(request: OfflineRequest) {
            try {
                request.mParams = JsonUtils.removeParams(
                        request.mParams,
                        "idroute",
                        "idstop",
                        "userclickdate",
                        "data"
                ).toString()
            } catch (e: Exception) {
                Timber.w(e)
            }
        }

        /**
         * Performs the same removal on a bare JSON string. If removal throws an Exception, the
         * untouched input string is returned instead of propagating the error.
         */
        fun removeDataFromJsonString(jsonEnvelope: String): String {
            return try {
                return JsonUtils.removeParams(
                        jsonEnvelope,
                        "idroute",
                        "idstop",
                        "userclickdate",
                        "data"
                ).toString()
            } catch (e: Exception) {
                Timber.w("Can't remove image content from json")
                jsonEnvelope
            }
        }
    }
}
