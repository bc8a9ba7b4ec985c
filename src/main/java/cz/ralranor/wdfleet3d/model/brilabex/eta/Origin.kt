/*
 * Gson model of one start coordinate, shaped like Destination, with missing fields left null.
 */
package cz.ralranor.wdfleet3d.model.brilabex.eta

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Origin {
    @SerializedName("lat")
    @Expose
    var lat: Double? = null

    @SerializedName("lon")
    @Expose
    var lon: Double? = null
}
