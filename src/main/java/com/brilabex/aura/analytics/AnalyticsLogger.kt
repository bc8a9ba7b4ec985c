/*
 * Defines the calls every analytics sink accepts: typed events, exceptions, custom key/value pairs
 * and session start and end. AnalyticsLogging fans these out to concrete loggers.
 */
package com.brilabex.aura.analytics

import android.content.Context

abstract class AnalyticsLogger(val context: Context) {
	enum class EventType {
		Event, TimedStart, TimedEnd, UserId, UserDetails, SessionStart, SessionEnd, CrashlyticsLog, EventFlurry, Unknown
	}

	/**
	 * map is nullable, so implementations must handle events without parameters.
	 */
	abstract fun logEvent(event: String, map: Map<String, String>?, eventType: EventType)

	abstract fun logException(throwable: Throwable)

	abstract fun setCustomKey(key: String, value: String)

	abstract fun onStartSession()
	abstract fun onEndSession()
}
