/*
 * Room relation that loads a User with every telemetry entry whose user_id equals that user's
 * generated id. Of its two fields, only entries carries @Expose for Gson.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.Embedded
import androidx.room.Relation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class UserTelemetryEntries(
    @Embedded
    val user: User,
    @Relation(
        parentColumn = "id",
        entityColumn = "user_id"
    )
    @Expose @SerializedName("entries") val entries: List<TelemetryEntry>
)
