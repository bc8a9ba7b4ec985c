/*
 * No-op implementation used in test mode: activity calls and scheduling do nothing and no user is
 * found.
 */
package com.brilabex.driving.core.telemetry

import android.content.Context
import com.brilabex.driving.core.telemetry.db.TelemetryEntry
import com.brilabex.driving.core.telemetry.db.User
import com.brilabex.driving.core.telemetry.db.UserTelemetryEntries

internal class TelemetryManagerFake : TelemetryManager {
    override suspend fun addForegroundActivity() {
    }

    override suspend fun addBackgroundActivity() {
    }

    override suspend fun addTripActivity() {
    }

    override suspend fun getUser(userId: String, clientId: String) = null

    /**
     * Returns a placeholder user with id 0 instead of the one passed in, so callers must not rely
     * on its user field.
     */
    override suspend fun getCompletedUserTelemetryEntries(user: User) =
        UserTelemetryEntries(User(0, "", ""), emptyList())

    override suspend fun delete(telemetryEntries: List<TelemetryEntry>) {
    }

    override fun scheduleUploading(context: Context) {
    }
}
