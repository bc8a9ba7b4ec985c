/*
 * Geometry whose coordinates nest three lists deep, the innermost list being one position's
 * numbers.
 */
package cz.ralranor.wdfleet3d.model.geojson

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeometryLine : GeometryBase() {
    @SerializedName("coordinates")
    @Expose
    var coordinates: List<List<List<Double?>?>?>? = null
}
