package com.brilabex.lib.auth.data

import com.brilabex.lib.auth.ErrorCode

/** A failed token request. */
internal class AuthThrowable(val errorCode: ErrorCode, val errorMessage: String) : Throwable(errorMessage)
