/*
 * Requests tachograph data for one driver id and replaces the whole tachograph-driver table with
 * the converted response, then broadcasts the response. The delete and the insert run in one
 * database transaction, so a failure during the insert leaves the old rows in place instead of an
 * empty table.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetTachographDriverRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetTachographDriverResponse
import cz.ralranor.wdfleet3d.storage.converter.TachographDriverSchemaConverter

class WebServiceGetTachographDriver(context: Context) : WebServiceBase(EWebServices.GET_TACHOGRAPH_DRIVER, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras, GetTachographDriverRequest::class.java) as GetTachographDriverRequest? ?: return null

        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("iddriver", request.mIdDriver)

        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(
        requestCode: Int,
        request: NetworkRequest,
        response: DataResponse
    ) {
        val tachographDriverResponse = response as GetTachographDriverResponse

        mMainDb.runInTransaction {
            // whole table is replaced
            mMainDb.tachographDriverDao().deleteAll()
            mMainDb.tachographDriverDao().insert(
                TachographDriverSchemaConverter.getValues(
                    tachographDriverResponse
                )
            )
        }
        // The result is sent only after the transaction finishes, so receivers that read the table
        // see the new rows.
        sendResultIntent(tachographDriverResponse)
    }
}
