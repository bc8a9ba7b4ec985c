/*
 * Uploads an image file with its note, position and car, driver, delivery and stop ids, and tracks
 * upload state in the image table through the row id carried as a ParcelableLong tag. For storage,
 * prepareRequestForDatabase strips the Content parameter from the JSON params. Before a stored
 * request is sent, prepareOfflineRequest reloads that content from the image row the tag points
 * to. A result of 1 sets the row's status to 3, and an offline error sets it to 1 and reports
 * -101.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle

import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.OfflineRequest
import cz.ralranor.wdfleet3d.io.requests.SendFileRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SendFileResponse
import cz.ralranor.wdfleet3d.utils.ImageUtils
import cz.ralranor.wdfleet3d.utils.JsonUtils

import org.json.JSONArray

import timber.log.Timber

class WebServiceSendFile (context: Context): WebServiceBase(EWebServices.SEND_FILE, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request: SendFileRequest = getRequest(extras, SendFileRequest::class.java) as SendFileRequest? ?: return null
        val cmd = type.methodName
        val envelope: SimpleEnvelope = LoginEnvelope(cmd, request)
        envelope.addParam("FileName", request.mFileName)
        envelope.addParam("Note", request.mNote)
        // Content carries the image bytes loaded by type, date, file name and car id, and it is
        // the part removed before storage.
        envelope.addParam("Content", ImageUtils.getByteContentFromImageType(request.mlImageType,
                request.mDate, request.mFileName, request.mIdCar, applicationContext))
        envelope.addParam("IdCar", request.mIdCar)
        envelope.addParam("IdDriver", request.mIdDriver)
        envelope.addParam("Type", request.mType)
        envelope.addParam("ew", request.mPosition.mLatitude)
        envelope.addParam("el", request.mPosition.mLongitude)
        envelope.addParam("IdDelivery", request.mIdDelivery)
        envelope.addParam("IdStop", request.mPosition.mIdStop)
        // The tag is copied onto the network request, and both response paths read a tag back to
        // find the image row.
        return getNetworkRequest(envelope).apply {
            tag = request.tag
        }
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val r: SendFileResponse = response as SendFileResponse
        // The status changes only on result 1. Any other result leaves the row alone, but the
        // result is still sent.
        if(r.mResult == 1){
            if(r.tag is ParcelableLong){
                (r.tag as? ParcelableLong)?.let {
                    val dbid = it.value
                    mMainDb.imageDao().updateStatus(dbid, 3)
                }
            }
        }
        sendResultIntent(r, r.mResult)
    }

    override fun resolveOfflineError(response: DataResponse) {
        response.tag?.let {
            if(it is ParcelableLong){
                mMainDb.imageDao().updateStatus(it.value, 1)
            }
        }

        // The offline path has no server result, so a fixed -101 is sent.
        sendResultIntent(response, -101)
    }

    override fun prepareOfflineRequest(offlineRequest: OfflineRequest) {
        insertContentToImageRequest(offlineRequest)
    }

    // Image content is stripped before the request is stored, so it is loaded again here
    private fun insertContentToImageRequest(request: OfflineRequest) {
        try {
            // These defaults stay in place when no image row is found, and the check below tests
            // the first two of them.
            var imgType = -1
            var date = -1L
            var idCar = 0

            val lTag: ParcelableLong? = request.mTag
            // A null tag, a non-positive id or a missing row keeps the defaults, which leads to
            // the throw below.
            if(null != lTag?.value && lTag.value > 0){
                val image = mMainDb.imageDao().queryById(lTag.value)
                imgType = image?.mlImageType ?: -1
                date = image?.mDate ?: -1
                idCar = image?.mIdCar ?: 0
            }

            if(imgType != -1 && date != -1L){
                var fileName = ""
                // In each object FileName is read before Content, so the name must sit in the same
                // object or an earlier one. For example, [{"FileName":"a.jpg"},{"Content":""}]
                // loads a.jpg, while the reverse order loads content with an empty name.
                JSONArray(request.mParams).let { jsonArray ->
                    for (i: Int in 0 until jsonArray.length()) {
                        val json = jsonArray.getJSONObject(i)
                        if (json.has("FileName")) {
                            fileName = json.getString("FileName")
                        }
                        if (json.has("Content")) {
                            val content = ImageUtils.getByteContentFromImageType(imgType, date, fileName, idCar, applicationContext)
                            json.put("Content", content)
                        }
                    }
                    request.mParams = jsonArray.toString()
                }
            }else{
                // This exception is caught just below and only logged, so the params stay as
                // stored.
                throw Exception("Missing required parameters for sending image!")
            }
        } catch (e: Exception) {
            Timber.w(e)
        }
    }


    override fun prepareRequestForDatabase(params: String): String {
        return removeContentFromImageJson(params)
    }

    private fun removeContentFromImageJson(params: String): String {
        try{
            val newJsonArray = JSONArray()
            // A parse error, including an element that is not an object, falls through to the
            // catch, and the original params are returned.
            JSONArray(params).let { jsonArray ->
                for (i: Int in 0 until jsonArray.length()) {
                    jsonArray.getJSONObject(i)?.let { json ->
                        JsonUtils.clearJsonObj(newJsonArray, json, "Content")
                    }
                }
            }
            return newJsonArray.toString()
        }catch(e:Exception){
            Timber.w("Can't remove image content from json")
        }
        return params
    }

}
