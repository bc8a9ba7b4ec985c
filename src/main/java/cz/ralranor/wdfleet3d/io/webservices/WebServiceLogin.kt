/*
 * Builds a login call from the base request in the extras and forwards the response's mResult as
 * the result of the intent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.BaseRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.LoginResponse

class WebServiceLogin (context: Context): WebServiceBase(EWebServices.LOGIN, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        // The !! throws when the extras hold no base request, so null is never returned here.
        val request: BaseRequest = getBaseRequest(extras)!!
        val cmd = type.methodName
        return getNetworkRequest(LoginEnvelope(cmd, request))
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        // The cast fails with ClassCastException for any other response type.
        val r: LoginResponse = response as LoginResponse
        sendResultIntent(r, r.mResult)
    }

}
