package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields are private with no accessors, so only Gson reflection reads or writes them.
 */
class DirectivesRoute {
    /**
     * type of the route:
     * drive  - default such the computing method can use ferries
     * walk   - the computing method omits ferry routes
     */
    @Expose
    @SerializedName("routeComputeType")
    private var routeComputeType: String? = null

    /**
     * `true` if allowed to change the itinerary by the user
     * `false` if itinerary is given and not allowed to change it
     */
    @Expose
    @SerializedName("allowItineraryEdit")
    private var allowItineraryEdit: Boolean? = null

}
