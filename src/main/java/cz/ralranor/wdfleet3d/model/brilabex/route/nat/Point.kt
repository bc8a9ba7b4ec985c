/*
 * Gson model of one route point with Int lat and lon, so fractional JSON values fail parsing.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Point {
    @SerializedName("lat")
    @Expose
    val lat: Int? = null

    @SerializedName("lon")
    @Expose
    val lon: Int? = null
}
