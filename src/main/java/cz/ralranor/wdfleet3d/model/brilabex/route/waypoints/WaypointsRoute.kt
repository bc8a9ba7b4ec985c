package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Root of the waypoints route JSON: one RoutePart per waypoint, in driving order.
 */
class WaypointsRoute {
    @Expose
    @SerializedName("version")
    var version: String? = null

    @Expose
    @SerializedName("id")
    var id: Long? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * The factory writes the route id here.
     */
    @Expose
    @SerializedName("description")
    var description: Long? = null

    @Expose
    @SerializedName("routeParts")
    var routeParts: List<RoutePart>? = null

}
