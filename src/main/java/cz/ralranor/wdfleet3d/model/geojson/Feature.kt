/*
 * Gson model of one GeoJSON feature: a geometry, a free-form property map and a type string, all
 * nullable.
 */
package cz.ralranor.wdfleet3d.model.geojson

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.HashMap

class Feature {
    @Expose
    @SerializedName("geometry")
    var geometry: GeometryBase? = null

    @Expose
    @SerializedName("properties")
    var properties: HashMap<String, Any>? = null

    @Expose
    @SerializedName("type")
    var type: String? = null
}
