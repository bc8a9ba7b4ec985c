/*
 * Gson model of routing directive options: an itinerary-edit flag and two Long alternative
 * settings, all null when absent.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Directives {
    @SerializedName("allowItineraryEdit")
    @Expose
    private var allowItineraryEdit: Boolean? = null

    @SerializedName("alternative")
    @Expose
    private var alternative: Long? = null

    @SerializedName("alternativeAvoidsLength")
    @Expose
    private var alternativeAvoidsLength: Long? = null
}
