/*
 * Asks the server for the positions of a list of cars and stores the response's mTkm2 value in
 * local preferences before sending the result intent. The car id list from
 * GetCarsIdPositionRequest goes out as the carid_list parameter, and no database table is touched.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetCarsIdPositionRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarsIdPositionResponse

class WebServiceGetCarsIdPosition(context: Context) : WebServiceBase(
    EWebServices.GET_CARS_ID_POSITION,
    context
) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(
            extras,
            GetCarsIdPositionRequest::class.java
        ) ?: return null
        val envelope =
            LoginEnvelope(type.methodName, request)
        envelope.addParam("carid_list", request.mIdCars)
        return getNetworkRequest(
            envelope
        )
    }

    override suspend fun resolveResponse(
        requestCode: Int,
        request: NetworkRequest,
        response: DataResponse
    ) {
        val resp = response as GetCarsIdPositionResponse
        // The value is stored exactly as received, with no null or range check on this path.
        mLPref.currentTkm2(resp.mTkm2)
        sendResultIntent(resp)
    }
}
