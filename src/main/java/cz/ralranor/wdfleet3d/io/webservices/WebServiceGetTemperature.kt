/*
 * Fetches temperature readings for a car and date range, computes a millisecond time for each
 * reading and replaces the whole temperature table with them. If the response has no list, the
 * table is left as it is, but the result intent is still sent. insertTemperatures sets each
 * reading's car to the active car from preferences, not to the requested IdCar.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.model.TemperatureApiModel
import cz.ralranor.wdfleet3d.io.requests.GetTemperatureRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetTemperatureResponse
import cz.ralranor.wdfleet3d.storage.converter.TemperatureSchemaConverter

class WebServiceGetTemperature(context: Context) : WebServiceBase(EWebServices.GET_TEMPERATURE, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras, GetTemperatureRequest::class.java) as GetTemperatureRequest? ?: return null

        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("IdCar", request.mIdCar)
        envelope.addParam("DateFrom", request.mDateFrom)
        envelope.addParam("DateTo", request.mDateTo)

        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val getTemperatureResponse = response as GetTemperatureResponse
        // computeMillis updates the readings in place and returns the same list, or null when the
        // response had none, which skips the whole transaction.
        computeMillisForAllTemps(getTemperatureResponse)?.let {
            mMainDb.runInTransaction {
                // whole table is replaced
                mMainDb.temperatureDao().deleteAll()
                // insertTemperatures opens its own runInTransaction. Nested inside this one, it
                // commits or rolls back together with the delete.
                insertTemperatures(it)
            }
        }
        sendResultIntent(getTemperatureResponse)
    }

    private fun computeMillisForAllTemps(getTemperatureResponse: GetTemperatureResponse): ArrayList<TemperatureApiModel>? {
        val temperatures = getTemperatureResponse.mTemperatures
        temperatures?.forEach {
            it.computeMillis()
        }
        return temperatures
    }

    private fun insertTemperatures(temperatures: ArrayList<TemperatureApiModel>) {
        // The active car is read once, so every row in this batch gets the same car id.
        val activeCarId = mLPref.activeCarId()
        mMainDb.runInTransaction {
            temperatures.forEach {
                it.mlIdCar = activeCarId
                mMainDb.temperatureDao().insert(TemperatureSchemaConverter.getValues(it))
            }
        }
    }
}
