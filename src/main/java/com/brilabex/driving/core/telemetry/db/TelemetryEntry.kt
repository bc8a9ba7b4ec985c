/*
 * One row per user and activity day that records whether a trip was recorded and whether the app
 * ran in the foreground or background, with the client info embedded. DAO callers create rows
 * through createDefault, update the flags, and later read and delete them by date.
 */
package com.brilabex.driving.core.telemetry.db

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.brilabex.driving.core.telemetry.util.DateUtil
import java.util.Date

@Entity(
    tableName = "telemetry_entries"
)
/**
 * userId holds the generated User.id, not the User.userId string.
 */
internal data class TelemetryEntry constructor(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    @ColumnInfo(name = "user_id")
    val userId: Long,
    @ColumnInfo(name = "date")
    @Expose @SerializedName("activityDayDate") val date: Date,
    @ColumnInfo(name = "has_trip_recorded")
    @Expose @SerializedName("tripRecorded") var tripRecorded: Boolean,
    @ColumnInfo(name = "has_foreground_activity")
    @Expose @SerializedName("runInForeground") var foregroundActivity: Boolean,
    @ColumnInfo(name = "has_background_activity")
    @Expose @SerializedName("runInBackground") var backgroundActivity: Boolean,
    @Embedded
    @Expose @SerializedName("clientInfo") val clientInfo: ClientInfo
) {
    companion object {
        /**
         * Id 0 lets Room assign the key on insert. The date is DateUtil.today() and every flag
         * starts false.
         */
        fun createDefault(userId: Long, clientInfo: ClientInfo): TelemetryEntry {
            return TelemetryEntry(0, userId, DateUtil.today(),
                false,
                false,
                false,
                clientInfo)
        }
    }

    /**
     * Only the date and the three flags are compared; id, userId and clientInfo are ignored. For
     * example, an unsaved default entry with id 0 equals a stored row with id 7 for the same day
     * whose flags are all still false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TelemetryEntry
        if (date != other.date) return false
        if (tripRecorded != other.tripRecorded) return false
        if (foregroundActivity != other.foregroundActivity) return false
        if (backgroundActivity != other.backgroundActivity) return false
        return true
    }

    /**
     * Hashes the same four fields equals compares, so equal entries hash alike.
     */
    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + tripRecorded.hashCode()
        result = 31 * result + foregroundActivity.hashCode()
        result = 31 * result + backgroundActivity.hashCode()
        return result
    }

    /**
     * Unlike equals, this prints every field, including id, userId and clientInfo.
     */
    override fun toString(): String {
        return "TelemetryEntry(id=$id, userId=$userId, date=$date, tripRecorded=$tripRecorded, " +
                "foregroundActivity=$foregroundActivity, backgroundActivity=$backgroundActivity, " +
                "clientInfo=$clientInfo)"
    }
}
