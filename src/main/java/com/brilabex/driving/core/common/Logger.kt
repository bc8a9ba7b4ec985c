/*
 * Writes debug, warning and error messages to the Android log, all under the one tag Driving.
 */
package com.brilabex.driving.core.common

import android.util.Log

internal object Logger {
    private const val TAG = "Driving"

    fun logD(message: String) {
        Log.d(TAG, message)
    }

    fun logW(message: String) {
        Log.w(TAG, message)
    }

    fun logE(message: String) {
        Log.e(TAG, message)
    }
}
