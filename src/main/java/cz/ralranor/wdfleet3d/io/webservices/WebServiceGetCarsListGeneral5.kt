/*
 * Requests general data for one car and uses it only to update the trailer fields of the stored
 * cars. createOnlineRequest sends the single car id as CarsList and tags the network request with
 * it as a ParcelableLong. resolveResponse, in one transaction, updates the trailers of each car in
 * the response and then sends the result intent; a null car list changes nothing.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.GetCarsListGeneral5Request
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarsListGeneral5Response

class WebServiceGetCarsListGeneral5(context: Context) : WebServiceBase(
    EWebServices.GET_CARS_LIST_GENERAL_5,
    context
) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(
            extras,
            GetCarsListGeneral5Request::class.java
        ) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("CarsList", request.carId)
        val networkRequest =
            getNetworkRequest(
                envelope
            )
        networkRequest.tag = ParcelableLong(request.carId)
        return networkRequest
    }

    override suspend fun resolveResponse(
        requestCode: Int,
        request: NetworkRequest,
        response: DataResponse
    ) {
        val resp = response as GetCarsListGeneral5Response
        val cars = resp.mCars
        mMainDb.runInTransaction {
            if (cars != null) {
                for (car in cars) {
                    // The fields are read by position: component1 gives the id, and component42 is
                    // passed before component41 as the second and third arguments of
                    // updateTrailers.
                    val id = car.component1()
                    val trailer = car.component41()
                    val trailer1 = car.component42()
                    mMainDb.carDao().updateTrailers(id , trailer1, trailer)
                }
            }
        }
        sendResultIntent(resp)
    }
}
