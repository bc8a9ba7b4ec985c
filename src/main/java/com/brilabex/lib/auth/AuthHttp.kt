/*
 * Abstracts HTTP sending: the caller passes a Request and gets the result through the
 * ResponseCallback's success or error method.
 */
package com.brilabex.lib.auth

interface AuthHttp {
    fun sendRequest(request: Request, responseCallback: ResponseCallback)

    interface Request {
        val headers: Map<*, *>
        val url: String
        val body: String?
        val contentType: String
    }

    interface ResponseCallback {
        fun onSuccess(code: Int, body: String)
        fun onError(message: String)
    }
}
