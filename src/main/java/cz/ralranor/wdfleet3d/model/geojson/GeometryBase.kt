/*
 * Shared base for the Gson geometry models, holding only the GeoJSON type name.
 */
package cz.ralranor.wdfleet3d.model.geojson

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class GeometryBase {
    @Expose
    @SerializedName("type")
    var type: String? = null
}
