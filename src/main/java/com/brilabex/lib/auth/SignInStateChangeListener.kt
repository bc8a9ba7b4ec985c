/*
 * Notified of sign-in state changes and of sign-outs nobody requested.
 */
package com.brilabex.lib.auth

interface SignInStateChangeListener {
    fun onStateChanged(signInState: SignInState)
    fun onSignedOutWithoutRequest(errorCode: ErrorCode, message: String)
}
