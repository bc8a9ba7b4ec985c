/*
 * Downloads containers using only the base login parameters and replaces the stored containers
 * with them, each converted with the active car id from preferences. The whole list is converted
 * before replace is called, so a conversion error leaves the stored containers untouched.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetContainerResponse
import cz.ralranor.wdfleet3d.storage.converter.ContainerSchemaConverter
import cz.ralranor.wdfleet3d.storage.db.model.Container
import timber.log.Timber

class WebServiceGetContainer(context: Context) : WebServiceBase(
    EWebServices.GET_CONTAINER,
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
        val resp = response as GetContainerResponse
        val containers = resp.mContainers
        // Any exception from conversion or from replace is logged as a warning and swallowed, so
        // the result intent below is still sent.
        try {
            // A null container list skips the database entirely and keeps the stored containers.
            if (containers != null) {
                val carId = mLPref.activeCarId()
                val list = ArrayList<Container>()
                for (container in containers) {
                    list.add(ContainerSchemaConverter.getValues(container, carId))
                }
                mMainDb.containerDao().replace(list)
            }
        } catch (e: Exception) {
            Timber.w(e, "Can't resolve getContainer")
        }
        sendResultIntent(resp)
    }
}
