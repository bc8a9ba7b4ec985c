/*
 * Uploads a stored route log through a LoginEnvelope and, once the server answers, blanks that
 * route's stored payload in mBoxBrilabexRoute. createOnlineRequest fills the envelope from that
 * store and tags the network request with the request's mTag. resolveResponse reads a
 * ParcelableLong tag from the response as the route id. For offline queuing the payload is
 * stripped before the JSON is saved and refilled from the same store by prepareOfflineRequest, so
 * the store must keep the data until the server responds.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.OfflineRequest
import cz.ralranor.wdfleet3d.io.requests.SetWdFleetBrilabexLogRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetWdFleetBrilabexLogResponse
import timber.log.Timber

/**
 * Sends logged Brilabex routes
 */
class WebServiceSetWdFleetBrilabexLog(context: Context) : WebServiceBase(EWebServices.SET_WDFLEET_BRILABEX_LOG, context) {

    override fun createOnlineRequest(intent: Bundle, callbackId: Int): NetworkRequest? {
        // A missing request yields null, so no network call is made.
        val request = getRequest(intent, SetWdFleetBrilabexLogRequest::class.java) ?: return null
        //prepare envelope and request
        val envelope = LoginEnvelope(type.methodName, request)
        // Fills the envelope from mBoxBrilabexRoute, the same store that resolveResponse later
        // blanks.
        request.fillData(envelope, mBoxBrilabexRoute)
        return getNetworkRequest(envelope).apply {
            tag = request.mTag
        }
    }

    override suspend fun resolveResponse(callBackId: Int, networkRequest: NetworkRequest, response: DataResponse) {
        val logResponse = response as SetWdFleetBrilabexLogResponse
        logResponse.tag?.let {
            if (it is ParcelableLong) {
                val idBrilabexRoute = it.value
                //clear stored route data
                val cleared = mBoxBrilabexRoute[idBrilabexRoute]?.run {
                    data = ""
                    mBoxBrilabexRoute.put(this)
                    true
                } ?: false
                Timber.d("Resolved and cleared BrilabexRoute id %s - %s", idBrilabexRoute, cleared)
            }
        }
        // The result is forwarded even when the tag is absent or is not a ParcelableLong.
        sendResultIntent(logResponse, logResponse.mResult)
    }

    override fun resolveOfflineError(response: DataResponse) {
        //send result
        sendResultIntent(response, -101)
    }

    override fun prepareOfflineRequest(offlineRequest: OfflineRequest) {
        SetWdFleetBrilabexLogRequest.fillDataInJsonParams(offlineRequest, mBoxBrilabexRoute)
    }

    /**
     * The JSON kept in the database loses its data part; prepareOfflineRequest fills it again from
     * mBoxBrilabexRoute. Null stays null.
     */
    override fun prepareRequestForDatabase(jsonString: String): String? {
        return jsonString?.let {
            SetWdFleetBrilabexLogRequest.removeDataFromJsonString(it)
        }
    }
}
