/*
 * Gson model of route part metadata: map name, precomputed flag and route mapping type, each null
 * when missing.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Properties {
    @SerializedName("map")
    @Expose
    private var map: String? = null

    @SerializedName("precomputed")
    @Expose
    private var precomputed: Boolean? = null

    @SerializedName("routeMappingType")
    @Expose
    private var routeMappingType: String? = null
}
