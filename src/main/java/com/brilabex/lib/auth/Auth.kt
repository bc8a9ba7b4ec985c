package com.brilabex.lib.auth

interface Auth {
    fun buildHeaders(callback: BuildHeadersCallback)

    /**
     * build always passes a default AuthLoggerImpl to AuthImpl, so callers cannot choose the
     * logger through this factory.
     */
    companion object {
        /**
         * Creates new instance of [Auth] class
         * @param authConfig auth configuration object
         * @param signInStateChangeListener listener with sign in state changes
         * @param authHttp interface for sending http requests
         * @param storage storage interface used by auth
         */
        fun build(
                authConfig: AuthConfig,
                signInStateChangeListener: SignInStateChangeListener,
                authHttp: AuthHttp,
                storage: Storage
        ): Auth =
                AuthImpl(authConfig, signInStateChangeListener, authHttp, storage, AuthLoggerImpl())
    }
}
