/*
 * Gson model of one target coordinate, with lat and lon left null when the JSON omits them.
 */
package cz.ralranor.wdfleet3d.model.brilabex.eta

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Destination {
    @SerializedName("lat")
    @Expose
    var lat: Double? = null

    @SerializedName("lon")
    @Expose
    var lon: Double? = null
}
