/*
 * Sends a DEL_IDGCM call: the request extra is parsed into a DelIdGcmRequest, whose GCM id, code
 * and IMEI go into a login envelope as IdGCM, Code and Imei. The server's mResult becomes the
 * broadcast result code, and a malformed request extra yields no request.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.DelIdGcmRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.DelIdGcmResponse

class WebServiceDelIdGcm(context: Context) : WebServiceBase(EWebServices.DEL_IDGCM, context) {


    override fun createOnlineRequest(extras: Bundle, requestId: Int): NetworkRequest? {
        val request = getRequest(extras, DelIdGcmRequest::class.java) as DelIdGcmRequest?
                ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("IdGCM", request.mIdGcm)
        envelope.addParam("Code", request.mCode)
        envelope.addParam("Imei", request.mImei)
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(action: Int, request: NetworkRequest, response: DataResponse) {
        val responseResult = response as DelIdGcmResponse
        sendResultIntent(responseResult, responseResult.mResult)
    }
}
