/*
 * Checks this app installation with the server and records whether it is activated. The app code,
 * versions, IMEI, code and updater versions from the bundled request are sent as envelope
 * parameters. The reply's result sets the stored activation flag and is passed on as the result
 * intent's code.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetMobileAppRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetMobileAppResponse

class WebServiceGetMobileApp(context: Context) : WebServiceBase(EWebServices.GET_MOBILE_APP, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        val request = getRequest(extras, GetMobileAppRequest::class.java) ?: return null
        return getNetworkRequest(LoginEnvelope(type.methodName, request).apply {
            addParam("AppCode", request.mAppCode)
            addParam("AppVersion", request.mAppVersion)
            addParam("IMEI", request.mImei)
            addParam("Code", request.mCode)
            addParam("AppVersionName", request.mAppVersionName)
            addParam("UpdaterAppVersion", request.mUpdaterAppVersion)
            addParam("UpdaterAppVersionName", request.mUpdaterAppVersionName)
        })
    }

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        val result = response as GetMobileAppResponse
        // Only a result of exactly 1 counts as activated; any other value, for example 0 or 2,
        // stores false.
        val activated = result.mResult == 1
        mPPref.activated(activated)
        sendResultIntent(result, result.mResult)
    }

}
