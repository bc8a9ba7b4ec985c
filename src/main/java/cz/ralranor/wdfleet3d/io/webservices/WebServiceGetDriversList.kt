/*
 * Fetches the driver list and rebuilds the local driver table from it. The request carries only
 * the base fields from the bundle inside a login envelope. On reply, every stored driver is
 * deleted and each returned one is inserted, tagged with the active car id, inside one
 * transaction; then the result intent is sent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetDriversListResponse
import cz.ralranor.wdfleet3d.storage.converter.DriversSchemaConverter

class WebServiceGetDriversList(context: Context) : WebServiceBase(EWebServices.GET_DRIVERS_LIST, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        val request = getBaseRequest(extras)
        return getNetworkRequest(LoginEnvelope(type.methodName, request))
    }

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        (response as GetDriversListResponse).run {
            // A null driver list leaves stored drivers untouched, while an empty list clears them
            // all.
            mDrivers?.let { drivers ->
                mMainDb.runInTransaction {
                    mMainDb.driverDao().deleteAll()
                    mLPref.activeCarId().let { carId ->
                        drivers.forEach { driver ->
                            mMainDb.driverDao().insert(DriversSchemaConverter.getValues(driver, carId))
                        }
                    }
                }
            }
            sendResultIntent(this)
        }
    }
}
