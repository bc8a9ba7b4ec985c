/*
 * Supplies Authorization headers by keeping an access token in storage and fetching new ones from
 * the configured token endpoint. Each buildHeaders call becomes a suspend task emitted into a
 * shared flow, and one collector on the IO scope runs the tasks one at a time, so token checks,
 * refreshes and device logins never overlap. A valid token is returned at once. An empty one leads
 * to a device login, and any other token is refreshed. AuthHttp callbacks are bridged into
 * coroutines, and HTTP status codes are mapped to ErrorCode values carried by AuthThrowable.
 */
package com.brilabex.lib.auth

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.brilabex.lib.auth.data.AccessToken
import com.brilabex.lib.auth.data.AuthThrowable
import com.brilabex.lib.auth.data.Client
import com.brilabex.lib.auth.data.TokenRequest
import com.brilabex.lib.auth.data.TokenResponse
import com.brilabex.lib.auth.utils.getUserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AuthImpl(
    authConfig: AuthConfig,
    private val signInStateChangeListener: SignInStateChangeListener,
    private val authHttp: AuthHttp,
    storage: Storage,
    private val authLogger: AuthLogger
) : Auth {
    /**
     * Backed by storage; the lambda forwards each reported sign-in state to the listener.
     */
    private val accessToken = AccessToken(storage) { signInStateChangeListener.onStateChanged(it) }
    private val url = "${authConfig.url}/oauth2/token"
    /**
     * Credentials and device identity sent with every token request; app_id also feeds the
     * User-Agent header.
     */
    private val client = Client(
        authConfig.clientId,
        authConfig.clientSecret,
        authConfig.appId,
        authConfig.deviceCode
    )

    /**
     * An exception escaping a task ends the collector and, through this plain Job, cancels the
     * whole scope.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    private val taskQueue: MutableSharedFlow<suspend () -> Unit> = MutableSharedFlow()

    /**
     * Runs after the property initializers above, so accessToken, coroutineScope and taskQueue
     * already exist here.
     */
    init {
        initAuthConfig(storage, authConfig)
        initTaskQueue()
    }

    private fun initAuthConfig(storage: Storage, authConfig: AuthConfig) {
        // Only a token that is already valid can be invalidated by a config change; otherwise the
        // current hash is simply recorded.
        if (accessToken.isValid) {
            val accessTokenConfigHash: String? = storage.getString("config_hash")
            // No stored hash means no earlier config to compare against, so the hash is stored
            // without signing out.
            if (accessTokenConfigHash == null) {
                storage.setString("config_hash", authConfig.sha256())
            } else if (accessTokenConfigHash != authConfig.sha256()) {
                // A differing hash drops the token and records the new hash, then reports a
                // sign-out the user did not ask for.
                accessToken.clear()
                storage.setString("config_hash", authConfig.sha256())
                signInStateChangeListener.onSignedOutWithoutRequest(
                    ErrorCode.NotAuthenticated,
                    "Auth config changed"
                )
            }
        } else {
            storage.setString("config_hash", authConfig.sha256())
        }
    }

    // Runs queued tasks one after another
    private fun initTaskQueue() {
        // The flow has no replay or buffer, so emit waits for a subscriber; UNDISPATCHED
        // subscribes the collector before init returns, ahead of any emit.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            taskQueue.collect { task ->
                task()
            }
        }
    }

    private fun queueTask(task: suspend () -> Unit) {
        // Emitting in its own coroutine keeps callers from blocking, because emit stays suspended
        // until the collector takes the task.
        coroutineScope.launch {
            taskQueue.emit(task)
        }
    }

    /**
     * Returns at once; the callback fires later on an IO thread, once the queued task runs.
     */
    override fun buildHeaders(callback: BuildHeadersCallback) {
        queueTask {
            if (accessToken.isValid) {
                authLogger.logMessage(
                    AuthLogger.LogLevel.INFO,
                    "AuthLib",
                    "buildHeaders: AT is valid (${accessToken.signInState.name})"
                )
                callback.onSuccess(mapOf("Authorization" to accessToken.use()))
            } else if (accessToken.isEmpty()) {
                // An empty token has nothing to refresh, so a fresh device token is requested.
                deviceLogin(callback)
            } else {
                refreshToken(callback)
            }
        }
    }

    private suspend fun deviceLogin(callback: BuildHeadersCallback) {
        try {
            val tokenResponse = getDeviceAccessToken()
            // Passes the current sign-in state, so a device login keeps it.
            accessToken.update(tokenResponse, accessToken.signInState)
            authLogger.logMessage(
                AuthLogger.LogLevel.DEBUG,
                "AuthLib",
                "buildHeaders: Logged as device"
            )
            authLogger.logMessage(
                AuthLogger.LogLevel.INFO,
                "AuthLib",
                "buildHeaders: New AT obtained (${accessToken.signInState})"
            )
            callback.onSuccess(mapOf("Authorization" to accessToken.use()))
        } catch (throwable: AuthThrowable) {
            callback.onError(throwable.errorCode, throwable.errorMessage)
        }
    }

    private suspend fun refreshToken(callback: BuildHeadersCallback) {
        try {
            val tokenResponse = getRefreshedToken()
            accessToken.update(tokenResponse, accessToken.signInState)
            authLogger.logMessage(
                AuthLogger.LogLevel.INFO,
                "AuthLib",
                "buildHeaders: New AT obtained (${accessToken.signInState})"
            )
            callback.onSuccess(mapOf("Authorization" to accessToken.use()))
        } catch (throwable: AuthThrowable) {
            authLogger.logMessage(
                AuthLogger.LogLevel.WARNING,
                "AuthLib",
                "buildHeaders: RT failed"
            )
            // Only an expired refresh token (409) or rejected credentials (401) make the session
            // unrecoverable. For example, a 409 clears the token and falls back to device login,
            // while a 500 leaves the token and reports ServerError.
            if (throwable.errorCode == ErrorCode.TokenExpired || throwable.errorCode == ErrorCode.WrongCredentials) {
                // Avoids reporting a sign-out for a session that is already signed out.
                if (accessToken.signInState != SignInState.SIGNED_OUT) {
                    signInStateChangeListener.onSignedOutWithoutRequest(
                        throwable.errorCode,
                        throwable.errorMessage
                    )
                }
                accessToken.clear()
                // Any failure of this device login reaches the callback through deviceLogin's own
                // error path.
                deviceLogin(callback)
            } else {
                callback.onError(throwable.errorCode, throwable.errorMessage)
            }
        }
    }

    private suspend fun getDeviceAccessToken(): TokenResponse {
        return getNewToken(TokenRequest.DeviceRequest(client))
    }

    private suspend fun getRefreshedToken(): TokenResponse {
        // Uses the refresh token stored with the current access token.
        return getNewToken(TokenRequest.RefreshRequest(client, accessToken.refreshToken))
    }

    /**
     * Suspends the running task until AuthHttp calls back, so the queue waits for that callback.
     * Each path resumes the continuation once.
     */
    private suspend fun getNewToken(tokenRequest: TokenRequest): TokenResponse =
        suspendCoroutine { continuation ->
            authHttp.sendRequest(
                tokenRequest.createRequest(
                    url,
                    mapOf("User-Agent" to getUserAgent(client.app_id))
                ),
                object : AuthHttp.ResponseCallback {
                    override fun onSuccess(statusCode: Int, responseData: String) {
                        try {
                            // Non-200 statuses throw from processHttpResponse; catching here turns
                            // them into an exception thrown by getNewToken.
                            continuation.resume(processHttpResponse(statusCode, responseData))
                        } catch (e: AuthThrowable) {
                            continuation.resumeWithException(e)
                        }
                    }

                    override fun onError(errorMessage: String) {
                        // Transport failures become NetworkError, which refreshToken passes to the
                        // callback without clearing the token.
                        continuation.resumeWithException(
                            AuthThrowable(
                                ErrorCode.NetworkError,
                                errorMessage
                            )
                        )
                    }
                }
            )
        }

    @Throws(AuthThrowable::class)
    internal fun processHttpResponse(statusCode: Int, responseData: String): TokenResponse {
        authLogger.logMessage(
            AuthLogger.LogLevel.DEBUG,
            "AuthLib",
            "processHttpResponse: $statusCode"
        )
        // A successful response carries the tokens, so its body is not logged
        authLogger.logMessage(
            AuthLogger.LogLevel.VERBOSE,
            "AuthLib",
            "responseData: ${if (statusCode == 200) "<redacted>" else responseData}"
        )
        // For example, 200 with malformed JSON gives BadResponseData, 503 gives ServerError, and
        // 404 falls through to UnrecognizedResponseError.
        return when (statusCode) {
            200 -> {
                try {
                    GsonBuilder().create().fromJson(responseData, TokenResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    throw AuthThrowable(
                        ErrorCode.BadResponseData,
                        "Network response invalid data (statusCode: $statusCode, data: $responseData)"
                    )
                }
            }
            // NotAuthenticated is not one of the codes that trigger the device-login fallback
            // during a refresh.
            400 -> throw AuthThrowable(
                ErrorCode.NotAuthenticated,
                "Bad request format (statusCode: $statusCode, data: $responseData)"
            )
            401 -> throw AuthThrowable(
                ErrorCode.WrongCredentials,
                "Username or password is incorrect, or technical error on token provider side (statusCode: $statusCode, data: $responseData)"
            )
            409 -> throw AuthThrowable(
                ErrorCode.TokenExpired,
                "Refresh token expired (statusCode: $statusCode, data: $responseData)"
            )
            in 500..599 -> throw AuthThrowable(
                ErrorCode.ServerError,
                "Server error (statusCode: $statusCode, data: $responseData)"
            )
            else -> throw AuthThrowable(
                ErrorCode.UnrecognizedResponseError,
                "Auth server responded with error (statusCode: $statusCode, data: $responseData)"
            )
        }
    }
}
