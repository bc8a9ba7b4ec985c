/*
 * Contract for one web-service call handler. It builds a nullable NetworkRequest from a Bundle,
 * runs it as a suspend call, and handles exceptions and session ids.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest

interface IWebService {

    fun createRequest(args: Bundle, action: Int, adapterAccess: Boolean): NetworkRequest?

    suspend fun executeRequest(request: NetworkRequest)

    fun processException(request: NetworkRequest, exc: Exception)

    fun processSessionId(sessionId: Int, action: Int): Boolean
}
