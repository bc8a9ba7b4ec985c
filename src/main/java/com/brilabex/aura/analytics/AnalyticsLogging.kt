/*
 * Acts as a composite logger. The constructor reads shared settings once to decide whether
 * analytics run, then builds either the Exponea and Crashlytics sinks or an empty list. Each later
 * call is forwarded to every sink in list order.
 */
package com.brilabex.aura.analytics

import android.content.Context
import android.util.Log
import com.brilabex.aura.helpers.CrashlyticsHelper
import com.brilabex.aura.settings.SettingsIni
import com.brilabex.aura.settings.SettingsShared

class AnalyticsLogging(context: Context) : AnalyticsLogger(context) {
	/**
	 * Fixed in init, so later settings changes have no effect unless the list is reassigned.
	 */
	var loggers: List<AnalyticsLogger>

	companion object {
		const val TAG = "AnalyticsLogging"
	}

	init {
		val settingsShared = SettingsShared.getInstance()
		// Analytics stay on when shared settings are null or flag 3 is false. For example, flag 3
		// true with flag 0 false leaves the list empty.
		var enabled = true
		if (settingsShared != null) {
			// Flag 3 lets flag 0 decide whether analytics are sent
			if (settingsShared.getBoolean(3)) {
				enabled = settingsShared.getBoolean(0)
			}
		}

		// When analytics are off the list is empty and every method below does nothing.
		loggers = if (enabled) listOf(ExponeaLogger(context), CrashlyticsHelper(context)) else listOf()
	}

	override fun logException(throwable: Throwable) {
		loggers.forEach { it.logException(throwable) }
	}

	override fun logEvent(event: String, map: Map<String, String>?, eventType: EventType) {
		// The debug line is written before forwarding, even when the list is empty.
		if (SettingsIni.getInstance().getAndroidDebug()) {
			Log.d(TAG, "Logging event:'$event' type:$eventType params:$map")
		}

		loggers.forEach { it.logEvent(event, map, eventType) }
	}

	override fun setCustomKey(key: String, value: String) {
		loggers.forEach { it.setCustomKey(key, value) }
	}

	override fun onStartSession() {
		loggers.forEach { it.onStartSession() }
	}

	override fun onEndSession() {
		loggers.forEach { it.onEndSession() }
	}
}
