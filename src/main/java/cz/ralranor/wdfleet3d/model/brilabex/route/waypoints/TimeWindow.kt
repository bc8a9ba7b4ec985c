package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Times stay as ISO-8601 strings and are neither parsed nor checked here; stopDelay is in seconds.
 * All fields are private, so nothing in Kotlin sets them.
 */
class TimeWindow {
    /**
     * smallest time at which the vehicle can start servicing at the waypoint in UTC time format, i.e. in ISO-8601:
     * e.g. "1970-01-01T12:00:00Z" or "1970-01-01T12:00:00+01:00"
     */
    @Expose
    @SerializedName("startTime")
    private var startTime: String? = null

    /**
     * greatest time at which the vehicle can end servicing at the waypoint
     * in UTC time format, i.e. in ISO-8601:
     * e.g. "1970-01-01T12:00:00Z" or "1970-01-01T12:00:00+01:00"
     */
    @Expose
    @SerializedName("endTime")
    private var endTime: String? = null

    /**
     * time needed for service at the waypoint in seconds
     */
    @Expose
    @SerializedName("stopDelay")
    private var stopDelay: Int? = null

}
