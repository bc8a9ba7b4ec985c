/*
 * Requests the car list using only the base login parameters. In one database transaction, it
 * replaces the stored cars with the downloaded ones, each converted together with the logged
 * company from preferences. A response without cars leaves the stored cars as they were, and the
 * result intent is sent either way.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarsListResponse
import cz.ralranor.wdfleet3d.storage.converter.CarsSchemaConverter

/**
 * Creates requests for getting cars list and replaces the stored cars
 * with the ones of the logged company.
 */
class WebServiceGetCarsList(context: Context) : WebServiceBase(
    EWebServices.GET_CARS_LIST,
    context
) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getBaseRequest(extras)
        return getNetworkRequest(
            LoginEnvelope(type.methodName, request)
        )
    }

    override suspend fun resolveResponse(
        requestCode: Int,
        request: NetworkRequest,
        response: DataResponse
    ) {
        val resp = response as GetCarsListResponse
        val cars = resp.mCars
        mMainDb.runInTransaction {
            if (cars != null) {
                // The company is read once and applied to every car in the list.
                val company = mLPref.loggedCompany()
                mMainDb.carDao()
                    .replace(cars.map { CarsSchemaConverter.getValues(it, company) })
            }
        }
        sendResultIntent(resp)
    }
}
