package cz.ralranor.wdfleet3d.model.brilabex.route.ptv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * C----------------------------------------------------------------------
 * C
 * Class Station is an internal class of PrecomputedRoute class
 * C
 * C----------------------------------------------------------------------
 */
class Station {
    /**
     * Nullable, so a missing index stays distinguishable from index 0.
     */
    @Expose
    @SerializedName("polyIdx")
    var polyIdx: Int? = null

    @Expose
    @SerializedName("wayPointType")
    var wayPointType: String? = null

}
