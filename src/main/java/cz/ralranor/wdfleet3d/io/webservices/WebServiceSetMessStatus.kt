/*
 * Reports a status change for one message to the server. createOnlineRequest fills a login
 * envelope for SET_MESS_STATUS with the message id, message type, status and action time from a
 * SetMessStatusRequest, or returns null when none can be read. resolveResponse passes the server's
 * result straight to sendResultIntent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.SetMessStatusRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetMessStatusResponse

class WebServiceSetMessStatus(context: Context) : WebServiceBase(EWebServices.SET_MESS_STATUS,context) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras , SetMessStatusRequest::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        // Inside with, addParam resolves to the envelope's method, so these four calls fill the
        // same envelope that is passed to getNetworkRequest below.
        with(envelope) {
            addParam("messId", request.mMessId)
            addParam("messType", request.mMessType)
            addParam("status", request.mStatus)
            addParam("actiontime", request.mActionTime)
        }
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val messResponse = response as SetMessStatusResponse
        sendResultIntent(messResponse, messResponse.mResult)
    }

}
