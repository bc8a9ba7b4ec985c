/*
 * Sends an IdGCM value with its platform, application code and note to the server under the
 * SET_IDGCM method. createOnlineRequest returns null when the extras yield no SetIdGcmRequest.
 * resolveResponse casts the reply to SetIdGcmResponse and hands its result code to
 * sendResultIntent without checking it.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.SetIdGcmRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetIdGcmResponse

class WebServiceSetIdGcm(context: Context) : WebServiceBase(EWebServices.SET_IDGCM, context) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras , SetIdGcmRequest::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("IdGCM", request.mIdGcm)
        envelope.addParam("Platform", request.mPlatform)
        envelope.addParam("AppCode", request.mAppCode)
        envelope.addParam("Note", request.mNote)
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        // A reply of any other type makes this cast throw ClassCastException.
        val carsResponse = response as SetIdGcmResponse
        sendResultIntent(carsResponse, carsResponse.mResult)
    }
}
