/*
 * Holds the driving library's upload switches and persists them in shared preferences. save writes
 * the three switches; getOrCreate reads them back with false as the default, along with the server
 * url. save never writes that url, so it stays null unless it was stored some other way. A Builder
 * always produces a null server url.
 */
package com.brilabex.driving

import android.content.Context

/**
 * Upload settings of the driving library. Stored in the "brilabex_driving" preferences, where
 * drivingServerUrl names the server the trips and telemetry are sent to.
 */
class Configuration private constructor(
    val sendOnMobileData: Boolean,
    val sendInRoaming: Boolean,
    val geofencesDisabled: Boolean,
    val drivingServerUrl: String?
) {

    class Builder {
        private var sendOnMobileData = false
        private var sendInRoaming = false
        private var disableGeofences = false

        fun sendOnMobileData(value: Boolean) = apply { sendOnMobileData = value }

        fun sendInRoaming(value: Boolean) = apply { sendInRoaming = value }

        fun disableGeofences(value: Boolean) = apply { disableGeofences = value }

        /**
         * The server url is left null here; only getOrCreate fills it from preferences.
         */
        fun build() = Configuration(sendOnMobileData, sendInRoaming, disableGeofences, null)
    }

    /**
     * apply writes to disk in the background but updates memory at once, so a getOrCreate call
     * right after this sees the new values.
     */
    internal fun save(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_MOBILE, sendOnMobileData)
            .putBoolean(KEY_ROAMING, sendInRoaming)
            .putBoolean(KEY_GEOFENCES, geofencesDisabled)
            .apply()
    }

    companion object {
        private const val PREFS = "brilabex_driving"
        private const val KEY_MOBILE = "sendOnMobileData"
        private const val KEY_ROAMING = "sendInRoaming"
        private const val KEY_GEOFENCES = "geofencesDisabled"
        private const val KEY_SERVER = "drivingServerUrl"

        /**
         * Builds a new object on every call; nothing is cached.
         */
        fun getOrCreate(context: Context): Configuration {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            return Configuration(
                prefs.getBoolean(KEY_MOBILE, false),
                prefs.getBoolean(KEY_ROAMING, false),
                prefs.getBoolean(KEY_GEOFENCES, false),
                prefs.getString(KEY_SERVER, null)
            )
        }
    }
}
