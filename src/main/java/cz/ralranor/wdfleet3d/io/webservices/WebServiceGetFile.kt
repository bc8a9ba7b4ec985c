/*
 * Downloads one file by its id and returns it to the caller. The id from the bundled request is
 * sent as the IdFile parameter. The reply's string content is turned into a file by ImageUtils and
 * put into the result bundle with code 100.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetFileRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetFileResponse
import cz.ralranor.wdfleet3d.utils.ImageUtils

class WebServiceGetFile(context: Context) : WebServiceBase(EWebServices.GET_FILE, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        // If the bundle holds no request, no network request is built.
        val request = getRequest(extras, GetFileRequest::class.java) ?: return null
        return getNetworkRequest(LoginEnvelope(type.methodName, request).apply {
            addParam("IdFile", request.idFile)
        })
    }

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        (response as GetFileResponse).let {
            sendResultIntent(it, 100, Bundle().apply {
                // Null content leaves a null EXTRAS_FILE entry.
                putSerializable("EXTRAS_FILE", it.mResult?.let { content -> ImageUtils.fromStringContentToFile(applicationContext, content) })
            })
        }
    }

}
