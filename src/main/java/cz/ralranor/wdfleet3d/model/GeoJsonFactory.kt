/*
 * Builds a GeoJSON FeatureCollection from a NavigationItem. Its positions become one LineString
 * feature. When requested, its waypoints add a second LineString and one Point feature each.
 * Coordinates are written longitude first, and a missing value becomes 0.0.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.model.geojson.Feature
import cz.ralranor.wdfleet3d.model.geojson.GeoJson
import cz.ralranor.wdfleet3d.model.geojson.GeometryLine
import cz.ralranor.wdfleet3d.model.geojson.GeometryPoint
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem

object GeoJsonFactory {
    @JvmStatic
    fun createPolyline(item: NavigationItem, withWayPoints: Boolean): GeoJson {
        val geo = GeoJson()
        geo.type = "FeatureCollection"
        // A null coordinate becomes 0.0 instead of dropping the point, so there is always one pair
        // per position.
        val list = item.positions.map {
            listOf<Double>(it.mLongitude ?: 0.0, it.mLatitude ?: 0.0)
        }
        // The route line is always the first feature. Waypoint features are appended after it only
        // when withWayPoints is true.
        val geometries = arrayListOf(createPolylineFromPoints(list))
        if(withWayPoints) {
            val wayPointsList = item.waypoints.map {
                listOf<Double>(it.mLongitude ?: 0.0, it.mLatitude ?: 0.0)
            }
            // The waypoints are also joined as a line in list order, with a colour that differs
            // from the default route line colour.
            val wayPoints = createPolylineFromPoints(wayPointsList, "#0064ff")
            geometries.add(wayPoints)
            // The resulting feature order is the route line, then the waypoint line, then one
            // point per waypoint in list order.
            geometries.addAll(item.waypoints.map { createWaypoint(it) })
        }
        geo.features = geometries
        return geo
    }

    private fun createPolylineFromPoints(
        list: List<List<Double>>,
        color: String = "#00ffff"
    ): Feature {
        val feature = Feature()
        feature.type = "Feature"
        val geo = GeometryLine()
        geo.type = "LineString"
        // The pair list is wrapped in a one-element outer list, so an empty input gives a single
        // empty inner list.
        geo.coordinates = arrayListOf(list)
        feature.geometry = geo
        feature.properties = hashMapOf(
            "borderColor" to color,
            "transparency" to -90,
            "width" to -20
        )
        return feature
    }

    private fun createWaypoint(waypoint: StopWaypoint): Feature {
        val feature = Feature()
        feature.type = "Feature"
        val geo = GeometryPoint()
        geo.type = "Point"
        geo.coordinates = arrayListOf(waypoint.mLongitude ?: 0.0, waypoint.mLatitude ?: 0.0)
        feature.geometry = geo
        // Only an explicit true counts as visited. Both null and false get the unvisited colour.
        val colorHex = if (waypoint.mlVisited == true) {
            "#d6ebef"
        } else {
            "#FF0000"
        }
        feature.properties = hashMapOf(
            "name" to "waypoint ${waypoint.mlId}",
            "color" to colorHex,
            "borderColor" to colorHex,
            "transparency" to 60,
            "radius" to 50
        )
        return feature
    }
}
