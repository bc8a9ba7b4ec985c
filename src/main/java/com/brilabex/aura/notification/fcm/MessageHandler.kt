package com.brilabex.aura.notification.fcm

import android.content.Context

/** Handles one push message of its type. */
abstract class MessageHandler(protected val data: Map<String, String>, protected val context: Context) {
    abstract fun handleReceived()
}
