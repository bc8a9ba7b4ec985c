/*
 * Sends a text message tied to a route stop action, with its time and position, to the server. The
 * request's tag is copied onto the network request before it is returned. Online replies forward
 * the server result to sendResultIntent. resolveOfflineError forwards a fixed -101 instead, so the
 * two paths report different codes.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.SetRouteStopActionMessRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetRouteStopActionMessResponse

class WebServiceSetRouteStopActionMess(context: Context) : WebServiceBase(EWebServices.SET_ROUTE_STOP_ACTION_MESS, context) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras , SetRouteStopActionMessRequest::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("IdStopAction", request.mIdStopAction)
        envelope.addParam("timeAction", request.mTimeAction)
        envelope.addParam("ew", request.mLatitude)
        envelope.addParam("el", request.mLongitude)
        envelope.addParam("textmess", request.mText)
        val r = getNetworkRequest(envelope);
        r.setTag(request.tag)
        return r
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val messResponse = response as SetRouteStopActionMessResponse
        sendResultIntent(messResponse, messResponse.mResult)
    }

    override fun resolveOfflineError(response: DataResponse) {
        // The -101 code takes the place of any server result when the offline error path runs.
        sendResultIntent(response, -101)
    }
}
