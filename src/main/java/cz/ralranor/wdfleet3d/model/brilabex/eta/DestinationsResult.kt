/*
 * Gson response model holding the distance matrix rows, with the list null when absent.
 */
package cz.ralranor.wdfleet3d.model.brilabex.eta

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DestinationsResult {
    @SerializedName("distanceMatrix")
    @Expose
    val distanceMatrix: List<DistanceMatrix>? = null
}
