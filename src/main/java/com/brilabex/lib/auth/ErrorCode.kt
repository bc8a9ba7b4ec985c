/*
 * Lists the reasons an auth request can fail, as carried by AuthThrowable.
 */
package com.brilabex.lib.auth

enum class ErrorCode {
    NotAuthenticated,
    TokenExpired,
    WrongCredentials,
    NetworkError,
    BadResponseData,
    ServerError,
    UnrecognizedResponseError
}
