/*
 * Gson model of a waypoint's live progress, nested in both WaypointFrom and WaypointTo. It holds
 * remaining distance and time as ints and an edited flag. Status and both arrival times are kept
 * as raw strings, with no date parsing here.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RealtimeStatus {
    @SerializedName("distanceRemaining")
    @Expose
    private var distanceRemaining: Int? = null

    @SerializedName("edited")
    @Expose
    private var edited: Boolean? = null

    @SerializedName("estimatedTimeArrival")
    @Expose
    private var estimatedTimeArrival: String? = null

    @SerializedName("status")
    @Expose
    private var status: String? = null

    @SerializedName("timeArrival")
    @Expose
    private var timeArrival: String? = null

    @SerializedName("timeRemaining")
    @Expose
    private var timeRemaining: Int? = null
}
