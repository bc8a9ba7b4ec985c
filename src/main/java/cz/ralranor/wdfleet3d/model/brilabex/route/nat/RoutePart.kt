/*
 * Gson model of one leg between a WaypointFrom and a WaypointTo, carrying its roads, points and
 * Properties. Only points is public, so other code can reach nothing else in a leg.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RoutePart {
    @SerializedName("waypointFrom")
    @Expose
    private var waypointFrom: WaypointFrom? = null

    @SerializedName("waypointTo")
    @Expose
    private var waypointTo: WaypointTo? = null

    @SerializedName("roads")
    @Expose
    private var roads: List<Road>? = null

    @SerializedName("points")
    @Expose
    val points: List<Point>? = null

    @SerializedName("properties")
    @Expose
    private var properties: Properties? = null
}
