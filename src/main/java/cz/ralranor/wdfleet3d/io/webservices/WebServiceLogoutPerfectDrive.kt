/*
 * Sends a logout call that carries a car id and a driver id, then passes the response's mResult on
 * through sendResultIntent. No database state is touched here.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.requests.LogoutPerfectDriveRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.LogoutPerfectDriveResponse

class WebServiceLogoutPerfectDrive (context: Context): WebServiceBase(EWebServices.LOGOUT_PERFECT_DRIVE, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        // Returns null, and builds nothing, when the extras hold no LogoutPerfectDriveRequest.
        val request: LogoutPerfectDriveRequest = getRequest(extras, LogoutPerfectDriveRequest::class.java) as LogoutPerfectDriveRequest? ?: return null
        val cmd = type.methodName
        val envelope: SimpleEnvelope = LoginEnvelope(cmd, request)
        // carId and driverId are the only parameters this method adds.
        envelope.addParam("carId", request.carId)
        envelope.addParam("driverId", request.driverId)
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val r: LogoutPerfectDriveResponse = response as LogoutPerfectDriveResponse
        // The cast throws ClassCastException for any other response type.
        sendResultIntent(r, r.mResult)
    }

}
