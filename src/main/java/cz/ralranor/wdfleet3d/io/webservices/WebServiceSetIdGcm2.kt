/*
 * Sends the same fields as the SET_IDGCM call, plus a cars list, code and IMEI, under the
 * SET_IDGCM2 method. A NotificationHelper is injected from the application component while the
 * object is built. On a result of zero or below, the user sees a long toast posted to the main
 * thread. Every result is then forwarded to sendResultIntent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import javax.inject.Inject

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.SetIdGcm2Request
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetIdGcm2Response
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.notifications.RunnableToast

class WebServiceSetIdGcm2(context: Context) : WebServiceBase(EWebServices.SET_IDGCM2, context) {

    @Inject
    lateinit var mNotificationHelper: NotificationHelper;

    init {
        // Injection runs in init so that mNotificationHelper is set before any response is
        // resolved. Reading the lateinit field before that would throw
        // UninitializedPropertyAccessException.
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras , SetIdGcm2Request::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("IdGCM", request.mIdGcm)
        envelope.addParam("Platform", request.mPlatform)
        envelope.addParam("AppCode", request.mAppCode)
        envelope.addParam("Note", request.mNote)
        envelope.addParam("CarsList", request.mCarsList)
        envelope.addParam("Code", request.mCode)
        envelope.addParam("Imei", request.mImei)
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val carsResponse = response as SetIdGcm2Response
        // Zero and negative results both count as failure: 0 or -1 shows the toast, while 5 does
        // not.
        if (carsResponse.mResult <= 0) {
            mNotificationHelper.postOnMainThread(RunnableToast(applicationContext, R.string.cant_register_notifications, Toast.LENGTH_LONG))
        }
        sendResultIntent(carsResponse, carsResponse.mResult)
    }
}
