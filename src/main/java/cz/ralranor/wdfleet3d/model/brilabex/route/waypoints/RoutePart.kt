/*
 * Gson model of one leg of a waypoint route: start and end waypoints plus routing directives. Only
 * waypointTo can be set from outside the class.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RoutePart {
    @Expose
    @SerializedName("waypointFrom")
    private var waypointFrom: Waypoint? = null

    @Expose
    @SerializedName("waypointTo")
    var waypointTo: Waypoint? = null

    @Expose
    @SerializedName("directives")
    private var directives: DirectivesRoutePart? = null

}
