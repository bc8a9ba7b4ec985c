/*
 * Downloads the costs of one car between two times and stores them locally. The request sends
 * carid, casod and casdo in a login envelope. On response, the stored sent costs are replaced with
 * the received list, and a broadcast without a result code follows.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetCarCostsRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarCostsResponse
import cz.ralranor.wdfleet3d.storage.converter.CarCostSchemaConverter

class WebServiceGetCarCosts(context: Context) : WebServiceBase(EWebServices.GET_CAR_COSTS, context) {


    override fun createOnlineRequest(extras: Bundle, requestId: Int): NetworkRequest? {
        val request = getRequest(extras, GetCarCostsRequest::class.java) as GetCarCostsRequest?
                ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("carid", request.mCarId)
        envelope.addParam("casod", request.mFrom)
        envelope.addParam("casdo", request.mTo)
        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(action: Int, request: NetworkRequest, response: DataResponse) {
        val responseResult = response as GetCarCostsResponse
        val costs = responseResult.mCosts

        // A null list leaves stored costs untouched, while an empty list deletes all sent costs
        // and inserts nothing; inside the transaction a failed insert rolls back the delete.
        if (costs != null) {
            mMainDb.runInTransaction {
                mMainDb.carCostDao().deleteAllSentCarCosts()
                for (c in costs) {
                    mMainDb.carCostDao().insertCarCost(CarCostSchemaConverter.getValues(c))
                }
            }
        }

        sendResultIntent(responseResult)
    }
}
