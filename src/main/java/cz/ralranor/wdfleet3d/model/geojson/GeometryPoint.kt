/*
 * Geometry holding a single position as a flat list of numbers.
 */
package cz.ralranor.wdfleet3d.model.geojson

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeometryPoint : GeometryBase() {
    @SerializedName("coordinates")
    @Expose
    var coordinates: List<Double>? = null
}
