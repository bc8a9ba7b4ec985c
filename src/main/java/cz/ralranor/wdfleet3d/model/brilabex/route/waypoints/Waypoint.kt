package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The factory sets only type, lat, lon, hitRadius, realtimeStatus and waypointId. caption, icon,
 * hitSpeed and timeWindow stay null and are left out of the JSON under Gson's default settings.
 * Because realtimeStatus is always set by the factory, its waypoints are always "visited" or
 * "unvisited", never in the "new" state. waypointId is nullable, but every waypoint the factory
 * builds has one.
 */
class Waypoint {
    /**
     * type of waypoint:
     * forbidden - itinerary must avoid this point
     * via       - a point on the itinerary where a position data check is included
     * finish    - an end point of the route
     * direct    - a point used to describe special road constraints
     * coverage  - a point on the itinerary where an object data collection is included
     * dynamic   - (deprecated) unsupported type
     */
    @Expose
    @SerializedName("type")
    var type: String? = null

    /**
     * WGS84 latitude coordinate of the waypoint, unit: 10e-6 degree, i.e. `51.123456 = 5112345`.
     */
    @Expose
    @SerializedName("lat")
    var lat: Int? = null

    /**
     * WGS84 longitude coordinate of the waypoint, unit: 10e-6 degree, i.e. `14.123456 = 1412345`.
     */

    @Expose
    @SerializedName("lon")
    var lon: Int? = null

    /**
     *  string: optional caption of the waypoint.
     */
    @Expose
    @SerializedName("caption")
    private var caption: String? = null

    /**
     * optional name of icon to display the waypoint.
     */
    @Expose
    @SerializedName("icon")
    private var icon: String? = null

    /**
     * int: optional specification of hit radius of the waypoint in meters for certain waypoint types.
     * The hit area around the waypoint is defined as circle with specified radius.
     * Currently this parameter is used only for waypoints with type "coverage".
     */
    @Expose
    @SerializedName("hitRadius")
    var hitRadius: Int? = null

    /**
     * int: optional specification of hit speed of the waypoint in km/h for certain waypoint types.
     * The hit speed parameters specify the road speed at which the vehicle is assumed to collect an object.
     * Currently this parameter is used only for waypoints with type "coverage".
     */
    @Expose
    @SerializedName("hitSpeed")
    private var hitSpeed: Int? = null

    /**
     * object containing optional realtime demand state:
     * edited - (bool) marks that the waypoint was edited,
     * status - (string) marks the state of waypoint realtime demand: "visited" or "unvisited"
     * If the attribute does not exist, the state of waypoint realtime demand is "new".
     */
    @Expose
    @SerializedName("realtimeStatus")
    var realtimeStatus: RealtimeStatus? = null

    /**
     * object containing optional time window for the servicing at the waypoint:
     * startTime - (string) smallest time at which the service can begin at the point in
     * UTC time format, i.e. in ISO-8601: e.g. "1970-01-01T12:00:00Z" or "1970-01-01T12:00:00+01:00"
     * endTime - (string) greatest time at which the service can end at the point in UTC time format, i.e. in ISO-8601:
     * e.g. "1970-01-01T12:00:00Z" or "1970-01-01T12:00:00+01:00"
     * stopDelay - (integer) time needed for servicing at the point in seconds
     */
    @Expose
    @SerializedName("timeWindow")
    private var timeWindow: TimeWindow? = null

    /**
     * 32bit integer value to identify the waypoint within the list of waypoints in the route.
     */
    @Expose
    @SerializedName("waypointId")
    var waypointId: Int? = null

}
