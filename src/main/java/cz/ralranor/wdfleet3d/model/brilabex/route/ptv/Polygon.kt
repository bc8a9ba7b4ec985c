/*
 * Gson model that holds a polygon's outline as one LineString.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.ptv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Polygon {
    @Expose
    @SerializedName("lineString")
    var lineString: LineString? = null

}
