/*
 * Gson model of a precomputed route, pairing an integer id with its polygon geometry and a list of
 * stations.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.ptv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 *
 * C
 * C----------------------------------------------------------------------
 * C----------------------------------------------------------------------
 * C
 * Class PrecomputedRoute represents route structure
 * C
 * C----------------------------------------------------------------------
 * C----------------------------------------------------------------------
 */

class PrecomputedRoute {
    /**
     * Stays 0 when the JSON carries no id, because the field is non-nullable.
     */
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("polygon")
    var polygon: Polygon? = null

    @Expose
    @SerializedName("stations")
    var stations: MutableList<Station>? = null


}
