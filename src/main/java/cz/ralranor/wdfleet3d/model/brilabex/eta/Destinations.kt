/*
 * Gson-serialized pair of coordinate lists, origins and destinations, which
 * DestinationsForEta.create fills with one entry each per stop pair.
 */
package cz.ralranor.wdfleet3d.model.brilabex.eta

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Destinations {
    @SerializedName("origins")
    @Expose
    var origins: List<Origin>? = null

    @SerializedName("destinations")
    @Expose
    var destinations: List<Destination>? = null
}
