/*
 * Gson model of a leg's ending waypoint, mirroring WaypointFrom field for field.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WaypointTo {
    @SerializedName("waypointId")
    @Expose
    private var waypointId: Int? = null

    @SerializedName("type")
    @Expose
    private var type: String? = null

    /**
     * Int coordinates, so the JSON must carry whole numbers here or Gson parsing fails.
     */
    @SerializedName("lat")
    @Expose
    private var lat: Int? = null

    @SerializedName("lon")
    @Expose
    private var lon: Int? = null

    @SerializedName("hitRadius")
    @Expose
    private var hitRadius: Int? = null

    @SerializedName("hitSpeed")
    @Expose
    private var hitSpeed: Int? = null

    @SerializedName("latNavi")
    @Expose
    private var latNavi: Int? = null

    @SerializedName("lonNavi")
    @Expose
    private var lonNavi: Int? = null

    /**
     * Same RealtimeStatus type as in WaypointFrom, so both ends report progress in one shape.
     */
    @SerializedName("realtimeStatus")
    @Expose
    private var realtimeStatus: RealtimeStatus? = null



}
