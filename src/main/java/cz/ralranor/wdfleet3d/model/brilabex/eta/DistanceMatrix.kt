/*
 * Gson model of one matrix row: origin and destination indices alongside distance, duration and
 * result ints, each null when missing.
 */
package cz.ralranor.wdfleet3d.model.brilabex.eta

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DistanceMatrix {
    @SerializedName("destination")
    @Expose
    var destination: Int? = null

    @SerializedName("distance")
    @Expose
    val distance: Int? = null

    @SerializedName("duration")
    @Expose
    val duration: Int? = null

    @SerializedName("origin")
    @Expose
    var origin: Int? = null

    @SerializedName("result")
    @Expose
    var result: Int? = null
}
