/*
 * Sends a route action time to the server. createOnlineRequest reads a SetRouteTimeRequest,
 * returning null if there is none, and fills a login envelope for SET_ROUTE_TIME with the delivery
 * id, route id, action and action time. resolveResponse casts the reply to SetRouteTimeResponse
 * and passes its result to sendResultIntent without inspecting it.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.SetRouteTimeRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetRouteTimeResponse

class WebServiceSetRouteTime(context: Context) : WebServiceBase(EWebServices.SET_ROUTE_TIME,context) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras , SetRouteTimeRequest::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        with(envelope) {
            addParam("IdDelivery", request.mIdDelivery)
            addParam("IdRoute", request.mIdRoute)
            addParam("Act", request.mAct)
            addParam("ActTime", request.mActTime)
        }
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        // A reply of any other type makes this cast throw ClassCastException.
        val messResponse = response as SetRouteTimeResponse
        sendResultIntent(messResponse, messResponse.mResult)
    }
}
