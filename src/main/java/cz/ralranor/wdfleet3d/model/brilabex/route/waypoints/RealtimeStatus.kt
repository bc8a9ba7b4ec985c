package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only status is public; edited is never set here and stays null.
 */
class RealtimeStatus {
    /**
     * @code true if the waypoint was edited and re-optimized
     */
    @Expose
    @SerializedName("edited")
    private var edited: Boolean? = null

    /**
     * value of realtime demand state: "visited" or "unvisited"
     */
    @Expose
    @SerializedName("status")
    var status: String? = null

}
