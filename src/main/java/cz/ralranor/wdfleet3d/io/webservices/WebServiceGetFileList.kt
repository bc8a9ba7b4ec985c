/*
 * Asks the server for a car's files within a date range and returns the list to the caller without
 * storing it. DateFrom, DateTo and IdCar from the bundled request become envelope parameters. The
 * reply's files go into the result bundle with code 100.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetFileListRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetFileListResponse

class WebServiceGetFileList(context: Context) : WebServiceBase(EWebServices.GET_FILE_LIST, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        // A missing request in the bundle means nothing is sent.
        val request = getRequest(extras, GetFileListRequest::class.java) ?: return null
        return getNetworkRequest(LoginEnvelope(type.methodName, request).apply {
            addParam("DateFrom", request.dateFrom)
            addParam("DateTo", request.dateTo)
            addParam("IdCar", request.idCar)
        })
    }

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        (response as GetFileListResponse).let {
            sendResultIntent(it, 100, Bundle().apply {
                // A null files list is sent as an empty list, so receivers need not check for
                // null.
                putParcelableArrayList("extras_file_list", it.files ?: ArrayList())
            })
        }
    }

}
