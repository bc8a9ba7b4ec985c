/*
 * Sends device, operating system, app and updater details under the service's method name, and
 * reports whether the server logged the access. Each request field becomes one named envelope
 * parameter, and the response's mLogged value is passed on as the result.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.requests.LogAccessRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.LogAccessResponse

class WebServiceLogAccess (context: Context): WebServiceBase(EWebServices.LOG_ACCESS, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        // If the extras hold no LogAccessRequest, null is returned and no envelope is built.
        val request: LogAccessRequest = getRequest(extras, LogAccessRequest::class.java) as LogAccessRequest? ?: return null
        val cmd = type.methodName
        val envelope: SimpleEnvelope = LoginEnvelope(cmd, request)
        // Keys are sent exactly as spelled here, mixed casing included, so renaming one changes
        // the parameter name in the request.
        envelope.addParam("platform", request.mPlatform)
        envelope.addParam("OSVersionCode", request.mOsVersionCode)
        envelope.addParam("OSversionName", request.mOsVersionName)
        envelope.addParam("DeviceMan", request.mDeviceMan)
        envelope.addParam("DeviceMod", request.mDeviceMod)
        envelope.addParam("AppCode", request.mAppCode)
        envelope.addParam("AppName", request.mAppName)
        envelope.addParam("AppVersion", request.mAppVersion)
        envelope.addParam("IMEI", request.mImei)
        envelope.addParam("Operator", request.mOperator)
        envelope.addParam("UpdaterAppVersion", request.mUpdaterAppVersion)
        envelope.addParam("UpdaterAppVersionName", request.mUpdaterAppVersionName)
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val r: LogAccessResponse = response as LogAccessResponse
        // The cast throws ClassCastException for any other response type, and mLogged becomes the
        // result value of the intent.
        sendResultIntent(r, r.mLogged)
    }

}
