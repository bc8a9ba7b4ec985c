/*
 * Fetches car cost types from the server and stores them locally. createOnlineRequest wraps the
 * bundled request in a login envelope. resolveResponse converts each returned cost type, passes
 * the whole list to the DAO's replace in one call, then sends the result intent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetCostTypeRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetCostTypeResponse
import cz.ralranor.wdfleet3d.storage.converter.CarCostTypeSchemaConverter
import timber.log.Timber

class WebServiceGetCostType(context: Context) : WebServiceBase(EWebServices.GET_COST_TYPE, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        val request = getRequest(extras, GetCostTypeRequest::class.java)
        return getNetworkRequest(LoginEnvelope(type.methodName, request))
    }

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        (response as GetCostTypeResponse).run {
            mCostTypes?.let { costs ->
                try {
                    mMainDb.carCostTypeDao().replace(costs.map { costType -> CarCostTypeSchemaConverter.getValues(costType) })
                } catch (e: Exception) {
                    // A storage failure is only logged, so the result intent below still goes out.
                    Timber.w(e, "Can't resolve getCarCostTypes")
                }

            }
            // Also reached when mCostTypes is null, in which case nothing is stored.
            sendResultIntent(this)
        }
    }
}
