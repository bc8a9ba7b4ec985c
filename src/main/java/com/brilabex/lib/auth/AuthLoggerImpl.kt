/*
 * Sends each auth message to Android's Log at the matching priority. The tag and message reach
 * logcat unchanged.
 */
package com.brilabex.lib.auth

import android.util.Log

/** Writes the auth library's messages to logcat. */
internal class AuthLoggerImpl : AuthLogger {
    override fun logMessage(level: AuthLogger.LogLevel, tag: String, message: String) {
        when (level) {
            AuthLogger.LogLevel.VERBOSE -> Log.v(tag, message)
            AuthLogger.LogLevel.DEBUG -> Log.d(tag, message)
            AuthLogger.LogLevel.INFO -> Log.i(tag, message)
            AuthLogger.LogLevel.WARNING -> Log.w(tag, message)
            AuthLogger.LogLevel.ERROR -> Log.e(tag, message)
        }
    }
}
