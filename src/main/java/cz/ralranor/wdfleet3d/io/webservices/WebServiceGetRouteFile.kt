/*
 * Downloads a route file by file and route id and writes the Base64 payload from the server into
 * the app's fleet directory, under the name stored for that file in the main database.
 * createOnlineRequest puts both ids in a login envelope and attaches the request as the network
 * request's tag. resolveResponse casts the response's tag back to that request type to find the
 * file record. Nothing is written when the record or its name is missing, or when the name
 * resolves outside the directory.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import android.util.Base64
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetRouteFileRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetRouteFileResponse
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.TextsUtils
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class WebServiceGetRouteFile(context: Context) : WebServiceBase(EWebServices.GET_ROUTE_FILE, context) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request =
            getRequest(extras, GetRouteFileRequest::class.java) as GetRouteFileRequest? ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("IdFile", request.mIdFile)
        envelope.addParam("IdRoute", request.mIdRoute)
        val networkRequest = getNetworkRequest(envelope)
        // The tag carries mIdFile through to resolveResponse, which casts the response tag to
        // GetRouteFileRequest.
        networkRequest.tag = request
        return networkRequest
    }

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        val getRouteFileResponse = response as GetRouteFileResponse
        val data = getRouteFileResponse.mData
        val routeFilerequest = getRouteFileResponse.tag as GetRouteFileRequest
        val routeFile = mMainDb.fileDao().getFile(routeFilerequest.mIdFile)
        // Without a local record there is no name to write under, so the downloaded data is
        // dropped.
        if (routeFile == null) return
        val routeFileName = routeFile.mName
        if (routeFileName != null && !TextsUtils.isEmpty(routeFileName)) {
            saveRouteFile(data, routeFileName)
        }
    }

    private fun saveRouteFile(data: String, fileName: String) {
        var out: OutputStream? = null

        try {
            val baseDir = File(FileUtils.getWdFleetDir(applicationContext), "")
            val file = File(baseDir, fileName)
            val basePath = baseDir.canonicalPath
            // The trailing separator stops a sibling such as "/a/dir2/x" from passing a prefix
            // check against "/a/dir".
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            // Canonical paths resolve ".." segments and links, so a name such as "../x" is
            // rejected before anything is opened.
            if (!file.canonicalPath.startsWith(prefix)) {
                Timber.w("route file name outside of target directory")
                return
            }

            out = BufferedOutputStream(FileOutputStream(file))
            // The whole payload is decoded in memory and written in a single call.
            out.write(Base64.decode(data.toByteArray(), Base64.DEFAULT))
            out.flush()
        } catch (e: IOException) {
            Timber.w("fail to write route file")
        } finally {
            // out stays null after an early return or a failed open, so close runs only for a
            // stream that was actually opened.
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                    Timber.e(e, "Cannot close route file!")
                }

            }
        }
    }
}
