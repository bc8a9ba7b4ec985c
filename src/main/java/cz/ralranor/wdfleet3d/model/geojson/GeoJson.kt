/*
 * Gson model of a GeoJSON feature collection: a list of features and its type.
 */
package cz.ralranor.wdfleet3d.model.geojson

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeoJson {
    @Expose
    @SerializedName("features")
    var features: List<Feature>? = null

    @Expose
    @SerializedName("type")
    var type: String? = null
}
