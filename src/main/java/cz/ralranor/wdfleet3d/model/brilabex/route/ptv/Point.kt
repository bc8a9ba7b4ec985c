package cz.ralranor.wdfleet3d.model.brilabex.route.ptv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One point of a LineString, in degrees scaled by 100000: x is the longitude, y the latitude.
 */
class Point {
    @Expose
    @SerializedName("x")
    var x: Int? = null

    @Expose
    @SerializedName("y")
    var y: Int? = null

}
