/*
 * Fetches file types and stores them for the active car. The request is just the base request from
 * the bundle. Each returned type is converted together with the active car id, the list is handed
 * to the DAO's replace, and then the result intent is sent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetFileTypeResponse
import cz.ralranor.wdfleet3d.storage.converter.FileTypeSchemaConverter
import timber.log.Timber

class WebServiceGetFileType(context: Context) : WebServiceBase(EWebServices.GET_FILE_TYPE, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        return getNetworkRequest(LoginEnvelope(type.methodName, getBaseRequest(extras)))
    }

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        (response as GetFileTypeResponse).run {
            mTypes?.let { types ->
                try {
                    val carId = mLPref.activeCarId()
                    mMainDb.fileTypeDao().replace(types.map { type -> FileTypeSchemaConverter.getValues(type, carId) })
                } catch (e: Exception) {
                    // Failures while reading the car id or writing are only logged, and the result
                    // intent still goes out.
                    Timber.w(e, "Can't resolve getFileType")
                }

            }
            sendResultIntent(this)
        }
    }
}
