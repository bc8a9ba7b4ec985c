/*
 * Runs a dedicated looper thread, started on construction, that executes posted lambdas in order
 * until quitAndJoin stops it; both methods lock the instance, so nothing is queued once shutdown
 * has begun.
 */
package com.brilabex.driving.jni

import android.os.Handler
import android.os.HandlerThread

internal class NativeHandlerThread : HandlerThread("DrivingNative") {
    val handler: Handler

    var isRunning = false
        private set

    init {
        start()
        handler = Handler(looper)
        isRunning = true
    }

    fun post(r: () -> Unit) {
        synchronized(this) {
            if (isRunning) {
                handler.post { r() }
            }
        }
    }

    fun quitAndJoin() {
        synchronized(this) {
            if (isRunning) {
                isRunning = false
                if (isAlive) {
                    quitSafely()
                    join(2000)
                }
            }
        }
    }
}
