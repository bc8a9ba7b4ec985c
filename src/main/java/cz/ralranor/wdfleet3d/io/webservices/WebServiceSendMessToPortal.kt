/*
 * Sends a car's text message to the portal with its type, code, date and position. It then writes
 * the server's mResult into the local message row whose id is carried as a ParcelableLong tag, and
 * passes the same result on through sendResultIntent.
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
import cz.ralranor.wdfleet3d.io.responses.SendMessToPortalResponse

class WebServiceSendMessToPortal (context: Context): WebServiceBase(EWebServices.SEND_MESS_TO_PORTAL, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        // Null is returned, and no envelope is built, if the extras hold no
        // SendMessToPortalRequest.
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
        // The request's tag goes onto the network request, and the response's tag is read below to
        // find the message row.
        return getNetworkRequest(envelope).apply {
            tag = request.tag
        }
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val r: SendMessToPortalResponse = response as SendMessToPortalResponse
        // Without a ParcelableLong tag no row is updated, but the result intent is still sent.
        if(r.tag is ParcelableLong){
            (r.tag as? ParcelableLong)?.let {
                val dbid = it.value
                mMainDb.messageDao().updateMessageById(dbid, r.mResult)
            }
        }
        sendResultIntent(r, r.mResult)
    }

}
