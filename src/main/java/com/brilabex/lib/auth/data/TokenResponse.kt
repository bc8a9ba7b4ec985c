/*
 * Carries the parsed token response fields that AccessToken.update stores.
 */
package com.brilabex.lib.auth.data

internal data class TokenResponse(
    val access_token: String,
    val token_type: String,
    val expires_in: Int,
    val refresh_token: String
)
