/*
 * Holds an access token and a refresh token, reading each field from Storage at construction and
 * writing every field back through save after update or clear. Both update and clear lock on the
 * instance, and the sign-in state setter reports changes to the supplied callback.
 */
package com.brilabex.lib.auth.data

import com.brilabex.lib.auth.SignInState
import com.brilabex.lib.auth.SignInState.SIGNED_IN
import com.brilabex.lib.auth.SignInState.SIGNED_OUT
import com.brilabex.lib.auth.Storage
import com.brilabex.lib.auth.utils.capitalized

import java.util.concurrent.TimeUnit

internal class AccessToken(
    private val storage: Storage,
    private val signInStateChangedCallback: (signInState: SignInState) -> Unit
) {

    private var accessToken = storage.getString("access_token") ?: ""
    private var tokenType = storage.getString("token_type") ?: ""
    private var expiresIn = storage.getInt("expires_in") ?: 0
    private var created: Long = storage.getLong("created_timestamp") ?: 0
    var refreshToken = storage.getString("refresh_token") ?: ""
        private set
    var signInState = if (storage.getInt("signed_in_with_account", 0) == 1) SIGNED_IN else SIGNED_OUT
        /**
         * The callback runs only when the state actually changes, and it runs before the new value
         * is stored; the initial value read from storage does not go through this setter.
         */
        private set(value) {
            if (field != value) {
                signInStateChangedCallback(value)
            }

            field = value
        }

    fun update(response: TokenResponse, signInState: SignInState) = synchronized(this) {
        accessToken = response.access_token
        tokenType = response.token_type
        // Converts seconds to milliseconds and caps the result at Int.MAX_VALUE so it fits the Int
        // stored under expires_in; for example, 3600 becomes 3,600,000.
        expiresIn = TimeUnit.SECONDS.toMillis(response.expires_in.toLong()).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        refreshToken = response.refresh_token
        created = System.currentTimeMillis()
        this.signInState = signInState
        save()
    }

    fun clear() = synchronized(this) {
        accessToken = ""
        tokenType = ""
        expiresIn = 0
        created = 0
        refreshToken = ""
        signInState = SIGNED_OUT
        save()
    }

    private fun save() {
        storage.setString("access_token", accessToken)
        storage.setString("token_type", tokenType)
        storage.setInt("expires_in", expiresIn)
        storage.setLong("created_timestamp", created)
        storage.setString("refresh_token", refreshToken)
        storage.setInt("signed_in_with_account", if (signInState== SIGNED_IN) 1 else 0)
    }

    fun use(): String = "${tokenType.capitalized()} $accessToken"

    fun isEmpty(): Boolean = accessToken.isEmpty()

    val isValid: Boolean
        get() = !isEmpty() && !isExpired

    private val isExpired: Boolean
        get() = (expiresIn != 0) and ((System.currentTimeMillis() - created) >= (expiresIn - REFRESH_LIMIT_TIME))

    private companion object {
        // The token counts as expired this long before its actual expiry.
        private val REFRESH_LIMIT_TIME = TimeUnit.SECONDS.toMillis(10).toInt()
    }
}
