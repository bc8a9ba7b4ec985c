/*
 * Sends one car cost record to the server and, on success, updates the locally stored cost.
 * createOnlineRequest reads a SetCarCostsRequest from the extras, copies each field of its
 * carCostItem into a named list under costdata, and tags the network request with the request's
 * tag. resolveResponse updates the database only when the result is positive and the response tag
 * is a ParcelableLong. In every case it then forwards the response and its result to
 * sendResultIntent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import android.util.Pair

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.SetCarCostsRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetCarCostsResponse

class WebServiceSetCarCosts(context: Context) : WebServiceBase(EWebServices.SET_CAR_COSTS, context) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        // A null from getRequest ends here with a null network request.
        val request = getRequest(extras , SetCarCostsRequest::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        val car = request.carCostItem
        // The keys are sent as written, so renaming one changes what the server receives. Values
        // go in as Any with no conversion here.
        val params = ArrayList<Pair<String, Any>>()
        params.add(Pair("Datum",car.mDate))
        params.add(Pair("Cislo",car.mNumber))
        params.add(Pair("Zdroj",car.mSource))
        params.add(Pair("Typ",car.mType))
        params.add(Pair("Popis",car.mDescription))
        params.add(Pair("Misto",car.mLocation))
        params.add(Pair("km",car.mKm))
        params.add(Pair("mh",car.mMh))
        params.add(Pair("Mnozstvi",car.mAmount))
        params.add(Pair("Cenamj",car.mPriceUnit))
        params.add(Pair("Cenabezdph",car.mPriceWithoutVat))
        params.add(Pair("Dph_procent",car.mVatPercent ))
        params.add(Pair("Dph",car.mVat ))
        params.add(Pair("Cenacelkem",car.mPriceTotal ))
        params.add(Pair("Mena",car.mCurrency ))
        params.add(Pair("carid",car.mCarId ))
        params.add(Pair("IsFuel",car.mIsFuel ))
        params.add(Pair("PaidDriver",car.mPaidDriver ))
        params.add(Pair("IdCost",car.mIdCost ))
        params.add(Pair("IsFull",car.mIsFull ))
        params.add(Pair("TankId",car.mTankId ))
        params.add(Pair("TankSt",car.mTankSt ))
        params.add(Pair("TankR",car.mTankR ))
        envelope.addParamsListOfPair("costdata", params)
        val r = getNetworkRequest(envelope)
        r.setTag(request.tag)
        return r
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val costsResponse = response as SetCarCostsResponse
        // A positive result is the id assigned by the server to the cost stored locally under the tag id
        if (costsResponse.mResult > 0 && costsResponse.tag is ParcelableLong) {
            val remoteId = (costsResponse.tag as ParcelableLong).value
            val carCostDao = mMainDb.carCostDao();
            // The tag's value is passed first and the server result, widened to Long, second: tag
            // 7 and result 1520 give updateCarCostById(7, 1520).
            carCostDao.updateCarCostById(remoteId, costsResponse.mResult.toLong())
        }
        // Runs whether or not the database was updated, so a zero or negative result still reaches
        // sendResultIntent.
        sendResultIntent(costsResponse, costsResponse.mResult)
    }
}
