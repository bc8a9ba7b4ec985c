/*
 * Sends the same portal message as WebServiceSendMessToPortal, plus the driver id and the
 * spoludriver flag, and records the outcome on the local message row named by the ParcelableLong
 * tag. A response stores the server's mResult on that row. An offline error stores -2 there and
 * reports -101 instead.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.SendMessToPortalRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SendMessToPortalResponse2

class WebServiceSendMessToPortal2 (context: Context): WebServiceBase(EWebServices.SEND_MESS_TO_PORTAL_2, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        // Returns null, and builds nothing, when the extras hold no SendMessToPortalRequest.
        val request: SendMessToPortalRequest = getRequest(extras, SendMessToPortalRequest::class.java) as SendMessToPortalRequest? ?: return null
        val cmd = type.methodName
        val envelope: SimpleEnvelope = LoginEnvelope(cmd, request)
        envelope.addParam("caridFrom", request.mCarIdFrom)
        envelope.addParam("typemess", request.mTypeMess)
        envelope.addParam("text", request.mText)
        envelope.addParam("ew", request.mLatitude)
        envelope.addParam("el", request.mLongitude)
        envelope.addParam("kodmess", request.mKodMess)
        envelope.addParam("datemess", request.mDateMess)
        envelope.addParam("iddriver", request.mIdDriver)
        // The boolean is sent as a string: mSpoluDriver true gives spoludriver "1", and false
        // gives "0".
        envelope.addParam("spoludriver", if(request.mSpoluDriver) "1" else "0")
        return getNetworkRequest(envelope).apply {
            // The tag travels with the request, and both response paths below use a tag to find
            // the message row.
            tag = request.tag
        }
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val r: SendMessToPortalResponse2 = response as SendMessToPortalResponse2
        if(r.tag is ParcelableLong){
            (r.tag as? ParcelableLong)?.let {
                val dbid = it.value
                // The raw server result is stored on the row unchanged, whatever its value.
                mMainDb.messageDao().updateMessageById(dbid, r.mResult)
            }
        }
        sendResultIntent(r, r.mResult)
    }

    override fun resolveOfflineError(response: DataResponse) {
        response.tag?.let {
            if(it is ParcelableLong){
                // -2 is written to the row here, while the intent below gets -101, since no server
                // result exists on this path.
                mMainDb.messageDao().updateMessageById(it.value, -2)
            }
        }

        sendResultIntent(response, -101)
    }

}
