// Stand-in for the maker's sign-in (OAuth token) server, which cannot be had here: a plain in-process AuthHttp
// that issues device tokens for client_credentials requests and renews them for known refresh tokens
// (unknown refresh tokens get 409, "refresh token expired"). No account sign-in is offered.
package com.brilabex.lib.auth

import org.json.JSONObject
import java.util.UUID

class StandInAuthServer : AuthHttp {

    private val refreshTokens = mutableSetOf<String>()

    @Synchronized
    override fun sendRequest(request: AuthHttp.Request, responseCallback: AuthHttp.ResponseCallback) {
        val body = try {
            JSONObject(request.body ?: "")
        } catch (e: Exception) {
            responseCallback.onSuccess(400, "{\"error\":\"invalid_request\"}")
            return
        }
        when (body.optString("grant_type")) {
            "client_credentials" -> responseCallback.onSuccess(200, issueToken())
            "refresh_token" ->
                if (refreshTokens.remove(body.optString("refresh_token"))) {
                    responseCallback.onSuccess(200, issueToken())
                } else {
                    responseCallback.onSuccess(409, "{\"error\":\"refresh_token_expired\"}")
                }
            else -> responseCallback.onSuccess(400, "{\"error\":\"unsupported_grant_type\"}")
        }
    }

    private fun issueToken(): String {
        val refresh = UUID.randomUUID().toString()
        refreshTokens.add(refresh)
        return JSONObject()
            .put("access_token", UUID.randomUUID().toString())
            .put("token_type", "bearer")
            .put("expires_in", 3600)
            .put("refresh_token", refresh)
            .toString()
    }
}
