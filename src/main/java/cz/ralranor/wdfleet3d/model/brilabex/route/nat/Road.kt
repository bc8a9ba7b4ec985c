/*
 * Gson model of one road in a route part: numeric id and map id, plus iso and polyline strings
 * left unparsed.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Road {
    @SerializedName("id")
    @Expose
    private var id: Int? = null

    @SerializedName("iso")
    @Expose
    private var iso: String? = null

    @SerializedName("mapId")
    @Expose
    private var mapId: Int? = null

    @SerializedName("polyline")
    @Expose
    private var polyline: String? = null
}
