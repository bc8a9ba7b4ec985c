/*
 * Receives built request headers, or the error that prevented building them.
 */
package com.brilabex.lib.auth

interface BuildHeadersCallback {
    fun onSuccess(headers: Map<*, *>)
    fun onError(errorCode: ErrorCode, errorMessage: String)
}
