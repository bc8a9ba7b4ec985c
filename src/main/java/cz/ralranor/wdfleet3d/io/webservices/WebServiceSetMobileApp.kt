/*
 * Reports the installed application and updater versions for this device to the server and stores
 * the activation state it returns. createOnlineRequest sends the app code, versions, version
 * names, IMEI and code. resolveResponse derives a flag from the result, writes it through
 * mPPref.activated, then forwards the result to sendResultIntent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.SetMobileAppRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetMobileAppResponse

class WebServiceSetMobileApp(context: Context) : WebServiceBase(EWebServices.SET_MOBILE_APP, context) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras , SetMobileAppRequest::class.java)
        if (request == null) return null;
        val envelope = LoginEnvelope(type.methodName, request);
        envelope.addParam("AppCode", request.mAppCode)
        envelope.addParam("AppVersion", request.mAppVersion)
        envelope.addParam("IMEI", request.mImei)
        envelope.addParam("Code", request.mCode)
        envelope.addParam("AppVersionName", request.mAppVersionName)
        envelope.addParam("UpdaterAppVersion", request.mUpdaterAppVersion)
        envelope.addParam("UpdaterAppVersionName", request.mUpdaterAppVersionName)
        return getNetworkRequest(envelope);
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val mobileAppResponse = response as SetMobileAppResponse;
        val result = mobileAppResponse.mResult;
        // Results 1 and 2 mean the application is activated
        val activated = result == 1 || result == 2;
        // Called on every response, so a result other than 1 or 2 replaces an earlier true with
        // false.
        mPPref.activated(activated);
        sendResultIntent(mobileAppResponse, mobileAppResponse.mResult);
    }
}
