/*
 * Root of the Gson route tree, where directives and header strings sit beside the public
 * routeParts list, which leads to RoutePart and its Point list.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.nat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RouteModel {
    @SerializedName("version")
    @Expose
    private var version: String? = null

    @SerializedName("name")
    @Expose
    private var name: String? = null

    @SerializedName("directives")
    @Expose
    private var directives: Directives? = null

    @SerializedName("routeParts")
    @Expose
    val routeParts: List<RoutePart>? = null

}
