/*
 * Implements every AnalyticsLogger method as an empty body, so the calls AnalyticsLogging forwards
 * here are accepted and discarded.
 */
package com.brilabex.aura.analytics

import android.content.Context

class ExponeaLogger(context: Context): AnalyticsLogger(context) {
	override fun logEvent(event: String, map: Map<String, String>?, eventType: EventType) { }

	override fun logException(throwable: Throwable) { }

	override fun setCustomKey(key: String, value: String) { }

	override fun onEndSession() { }

	override fun onStartSession() { }
}
