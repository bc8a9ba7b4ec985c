/*
 * Gives Java callers static init and purchase-logging entry points, both with empty bodies.
 */
package com.brilabex.aura.helpers

import android.content.Context

class FirebaseAnalyticsHelper {
    companion object {
        @JvmStatic
        fun init(context: Context) {}

        @JvmStatic
        fun logPurchase(amount: Double, currency: String) {}
    }
}
