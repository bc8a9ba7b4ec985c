/*
 * Requests the setup data for this installation and hands it to the caller. Unlike the
 * login-wrapped services, it uses a plain envelope carrying AppCode, Imei and Code. The reply's
 * car id, user id, company, username, password and error value are copied into the result bundle
 * with code 100, and nothing is stored locally.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetMobileAppSetRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetMobileAppSetResponse

class WebServiceGetMobileAppSet(context: Context) : WebServiceBase(EWebServices.GET_MOBILE_APP_SET, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        val request = getRequest(extras, GetMobileAppSetRequest::class.java) ?: return null
        return getNetworkRequest(SimpleEnvelope(type.methodName).apply {
            addParam("AppCode", request.mAppCode)
            addParam("Imei", request.mImei)
            addParam("Code", request.mCode)
        })
    }

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        val result = response as GetMobileAppSetResponse
        sendResultIntent(result, 100, Bundle().apply {
            putInt("idCar", result.mIdCar)
            putInt("idUser", result.mIdU)
            putString("company", result.mCompany)
            putString("username", result.mUsername)
            putString("password", result.mPassword)
            // err is passed through unchanged, and the receiver interprets it.
            putInt("err", result.mErr)
        })
    }

}
