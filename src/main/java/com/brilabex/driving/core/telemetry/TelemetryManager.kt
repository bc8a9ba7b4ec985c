/*
 * Declares the telemetry contract for recording daily activity, reading stored users and their
 * completed entries, deleting entries and scheduling uploads, with one shared instance handed out
 * by getInstance.
 */
package com.brilabex.driving.core.telemetry

import android.content.Context
import com.brilabex.driving.Driving
import com.brilabex.driving.core.telemetry.db.TelemetryEntry
import com.brilabex.driving.core.telemetry.db.User
import com.brilabex.driving.core.telemetry.db.UserTelemetryEntries

internal interface TelemetryManager {

    suspend fun addForegroundActivity()
    suspend fun addBackgroundActivity()
    suspend fun addTripActivity()

    suspend fun getUser(userId: String, clientId: String): User?

    suspend fun getCompletedUserTelemetryEntries(user: com.brilabex.driving.core.telemetry.db.User): UserTelemetryEntries
    suspend fun delete(telemetryEntries: List<TelemetryEntry>)

    fun scheduleUploading(context: Context)

    companion object {
        @Volatile
        private var INSTANCE: TelemetryManager? = null

        fun getInstance(context: Context): TelemetryManager {
            // Double-checked locking on the volatile field means the choice between fake and real
            // implementation is made once, so later test-mode changes do not affect the stored
            // instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: (if (Driving.isTestModeEnabled()) TelemetryManagerFake() else TelemetryManagerImpl(context)).also {
                    INSTANCE = it
                }
            }
        }
    }
}
