/*
 * Requests tire pressure readings for a car and time range and wraps them in a Tires model. The
 * model is returned to listeners as a serializable extra and is not stored in the database. While
 * building the result, the code checks the tire states and stores in preferences whether any of
 * them needs a warning, so the flag always follows the latest response.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetTiresPressureRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetTiresPressureResponse
import cz.ralranor.wdfleet3d.model.Tires
import cz.ralranor.wdfleet3d.model.enums.EPressureState

class WebServiceGetTiresPressure(context: Context) : WebServiceBase(EWebServices.GET_TIRES_PRESSURE, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request =
            getRequest(extras, GetTiresPressureRequest::class.java) as GetTiresPressureRequest? ?: return null

        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("idcar", request.idCar)
        envelope.addParam("datetimefrom", request.dateTimeFrom)
        envelope.addParam("datetimeto", request.dateTimeTo)

        return getNetworkRequest(envelope)
    }

    override suspend fun resolveResponse(
        requestCode: Int,
        request: NetworkRequest,
        response: DataResponse
    ) {
        val tiresPressureResponse = response as GetTiresPressureResponse
        val resultExtras = Bundle()
        // A null tire list becomes empty, so Tires is still built and the warning flag ends up
        // false.
        val tires = Tires(
            tiresPressureResponse.mTires ?: emptyList(),
            tiresPressureResponse.mIdCar,
            tiresPressureResponse.mLogDateTime
        )
        var hasVisualWarning = false
        for (tire in tires.tireRows.values) {
            // Only the sixth destructured component of each entry, its pressure state, is
            // examined.
            tire.forEach { (_, _, _, _, _, state) ->
                if (with(EPressureState) { state.needWarning() }) {
                    hasVisualWarning = true
                }
            }
            // Stops at the first row that contains a warning. The inner forEach cannot break, so
            // it finishes its own row first.
            if (hasVisualWarning) break
        }
        mLPref.showTiresPressureWarning(hasVisualWarning)
        resultExtras.putSerializable("webservice_result_extras_tires", tires)
        // Receivers read the Tires object from the extras under the key set above.
        sendResultIntent(tiresPressureResponse, 100, resultExtras)
    }
}
