/*
 * Fetches trailers through a login-wrapped request and replaces the stored trailer rows with the
 * response. The response is then passed on through sendResultIntent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.BaseRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetTrailerResponse
import cz.ralranor.wdfleet3d.storage.converter.TrailerSchemaConverter

import timber.log.Timber

class WebServiceGetTrailer (context: Context): WebServiceBase(EWebServices.GET_TRAILER, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        // The !! throws when the extras hold no base request, so this method never returns null.
        val request: BaseRequest = getBaseRequest(extras)!!
        val cmd = type.methodName
        return getNetworkRequest(LoginEnvelope(cmd, request))
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val r: GetTrailerResponse = response as GetTrailerResponse
        // A null trailer list leaves the stored trailers untouched, but the result is still sent
        // below.
        if(null != r.mTrailers){
            try{
                val activeCarId = mLPref.activeCarId()
                val values = r.mTrailers.map { TrailerSchemaConverter.getValues(it, activeCarId) }
                mMainDb.trailerDao().replace(values)
            }catch(e: Exception){
                Timber.w(e, "Can't resolve getTrailer")
            }

        }
        sendResultIntent(r)
    }

}
