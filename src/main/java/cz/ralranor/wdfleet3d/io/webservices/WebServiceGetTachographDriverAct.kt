/*
 * Downloads a driver's tachograph activity statuses and replaces that driver's stored statuses
 * with them. The driver id used for storage comes from a tag, not from the response body.
 * createOnlineRequest forwards the request's tag, and resolveResponse requires the response tag to
 * be a ParcelableLong holding the id. Before conversion and insert, each status gets that driver
 * id and an epoch-millisecond timestamp parsed from its API date in the Prague zone.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.GetTachographDriverActRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetTachographDriverActResponse
import cz.ralranor.wdfleet3d.storage.converter.TachographDriverActSchemaConverter
import cz.ralranor.wdfleet3d.utils.TimeUtils

class WebServiceGetTachographDriverAct(context: Context) : WebServiceBase(EWebServices.GET_TACHOGRAPH_DRIVER_ACT, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras, GetTachographDriverActRequest::class.java) as GetTachographDriverActRequest? ?: return null

        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("iddriver", request.mIdDriver)

        val networkRequest = getNetworkRequest(envelope)
        // The request's own tag, expected to be a ParcelableLong driver id, is forwarded so
        // resolveResponse knows which driver the statuses belong to.
        networkRequest.tag = request.tag
        return networkRequest
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val tachographDriverActResponse = response as GetTachographDriverActResponse

        // Without a ParcelableLong tag the driver is unknown, so nothing is stored and no result
        // intent is sent.
        if (tachographDriverActResponse.tag !is ParcelableLong) return
        // The long id is narrowed to the Int that the DAO calls use.
        val idDriver = (tachographDriverActResponse.tag as ParcelableLong).getValue().toInt()
        val statuses = tachographDriverActResponse.mStatuses

        // A null list leaves the stored statuses untouched, while an empty list deletes all of
        // them. The result intent is sent in both cases.
        if (statuses != null) {
            mMainDb.runInTransaction {
                // all statuses of the driver are replaced
                mMainDb.tachographDriverActDao().deleteByIdDriver(idDriver)

                statuses.forEach {
                    it.mlIdDriver = idDriver
                    // Each status must carry mDate. The !! throws for a status without one, which
                    // aborts the transaction and keeps the deleted rows.
                    it.mTimestamp = TimeUtils.parseApiDateTime(it.mDate!!, TimeUtils.ZONE_ID_PRAGUE).toInstant().toEpochMilli()
                    mMainDb.tachographDriverActDao().insert(TachographDriverActSchemaConverter.getValues(it))
                }
            }
        }
        sendResultIntent(tachographDriverActResponse)
    }
}
