package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is private, nullable and starts null, and nothing in this class sets it, so values
 * can only arrive through Gson deserialization. Under Gson's default settings null fields are left
 * out of the JSON, so an unset flag is absent rather than sent as false.
 */
class DirectivesRoutePart {
    /**
     * string progress of route computing method. Supported values are "progressive", "reversed" or "undefined”, default is "progressive".
     * 'progressive' marks that all segments forming the route will progressively start where previous ends.
     * 'undersegmenting'marks that all segments are derived from one given undersegment .
     * The 'undefined' value is used when all segments have to begin in specified waypoints.
     */
    @Expose
    @SerializedName("routeComputeType")
    private var routeComputeType: String? = null

    /**
     * @code true if routing should avoid highways.
     */
    @Expose
    @SerializedName("avoidMotorways")
    private var avoidMotorways: Boolean? = null

    /**
     * true if routing should avoid ferries.
     */
    @Expose
    @SerializedName("avoidFerries")
    private var avoidFerries: Boolean? = null

    /**
     * true if routing should avoid toll roads.
     */
    @Expose
    @SerializedName("avoidTollRoads")
    private var avoidTollRoads: Boolean? = null

    /**
     * true if routing should avoid special areas.
     */
    @Expose
    @SerializedName("avoidSpecialArea")
    private var avoidSpecialArea: Boolean? = null

    /**
     * true if routing should avoid unpaved roads.
     */
    @Expose
    @SerializedName("avoidUnpavedRoads")
    private var avoidUnpavedRoads: Boolean? = null

    /**
     * string computing method ('shortest','fastest','eco','eco_shared'). Default is “fastest”.
     */
    @Expose
    @SerializedName("routeComputeMethod")
    private var routeComputeMethod: String? = null

    /**
     * true if routing should ignore existence of oneways.
     */
    @Expose
    @SerializedName("ignoreOneWays")
    private var ignoreOneWays: Boolean? = null

    /**
     * true if routing should ignore prohibited ways.
     */
    @Expose
    @SerializedName("ignoreProhibited")
    private var ignoreProhibited: Boolean? = null

}
