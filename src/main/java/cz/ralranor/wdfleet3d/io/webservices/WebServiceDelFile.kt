/*
 * Deletes a file on the server by id: the request extra is parsed into a DelFileRequest and sent
 * with IdFile in a login envelope, and the server's mResult is broadcast as the result code. A
 * malformed request extra gives no request.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.DelFileRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.DelFileResponse

class WebServiceDelFile(context: Context) : WebServiceBase(EWebServices.DEL_FILE, context) {
    override fun createOnlineRequest(extras: Bundle, requestId: Int): NetworkRequest? {
        val baseRequest = getRequest(extras, DelFileRequest::class.java) as DelFileRequest?
                ?: return null
        val envelope = LoginEnvelope(type.methodName, baseRequest)
        envelope.addParam("IdFile", baseRequest.idFile)
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(action: Int, request: NetworkRequest, response: DataResponse) {
        val responseResult = response as DelFileResponse
        sendResultIntent(responseResult, responseResult.mResult)
    }
}
