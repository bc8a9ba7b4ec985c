/*
 * Implements the analytics logger on Firebase Crashlytics. Events and session starts and ends
 * become breadcrumb log lines that appear only alongside a later report, exceptions are recorded
 * as non-fatal reports, and custom keys are set directly.
 */
package com.brilabex.aura.helpers

import android.content.Context
import com.brilabex.aura.analytics.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Sends the analytics to Crashlytics: events as log lines, exceptions as non-fatal reports. */
class CrashlyticsHelper(context: Context) : AnalyticsLogger(context) {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    override fun logEvent(event: String, map: Map<String, String>?, eventType: EventType) {
        // The line reads type, event and map; a null map prints as "null".
        crashlytics.log("$eventType $event $map")
    }

    override fun logException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    override fun setCustomKey(key: String, value: String) {
        crashlytics.setCustomKey(key, value)
    }

    override fun onStartSession() {
        crashlytics.log("session start")
    }

    override fun onEndSession() {
        crashlytics.log("session end")
    }
}
