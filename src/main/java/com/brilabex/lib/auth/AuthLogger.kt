/*
 * Logging sink used by the auth library, with graded severity levels.
 */
package com.brilabex.lib.auth

interface AuthLogger {
    enum class LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR
    }

    fun logMessage(level: LogLevel, tag: String, message: String)
}
