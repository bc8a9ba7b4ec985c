package cz.ralranor.wdfleet3d.model.brilabex.route.ptv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * C----------------------------------------------------------------------
 * C
 * Class LineString is an internal class of Polygon class
 * C
 * C----------------------------------------------------------------------
 */
class LineString {
    /**
     * Null when the JSON has no "points" key, since Gson then leaves the default in place.
     */
    @Expose
    @SerializedName("points")
    var points: MutableList<Point>? = null

}
