/*
 * Converts a NavigationItem's positions into a PrecomputedRoute. Each position becomes an integer
 * Point in the polygon's line string, in order. Two stations then mark the indexes of the first
 * and last point. The route id is the stop id narrowed to Int.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.model.brilabex.route.ptv.LineString
import cz.ralranor.wdfleet3d.model.brilabex.route.ptv.Point
import cz.ralranor.wdfleet3d.model.brilabex.route.ptv.Polygon
import cz.ralranor.wdfleet3d.model.brilabex.route.ptv.PrecomputedRoute
import cz.ralranor.wdfleet3d.model.brilabex.route.ptv.Station
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import kotlin.math.roundToInt

object PrecomputedRouteFactory {

    @JvmStatic
    fun create(item: NavigationItem): PrecomputedRoute {
        val ptv = PrecomputedRoute()
        // Long.toInt keeps only the low 32 bits, so a stop id above Int.MAX_VALUE wraps around.
        ptv.id = item.idStop.toInt()
        ptv.polygon = Polygon()
        ptv.polygon?.lineString = LineString()
        ptv.polygon?.lineString?.points = ArrayList()
        ptv.stations = ArrayList()
        item.positions.forEach {
            // Degrees are scaled by 100000 and rounded, so latitude 50.123456 becomes 5012346. A
            // null becomes 0. The x field takes longitude and y takes latitude.
            val lat = ((it.mLatitude ?: 0.0) * 100000.0).roundToInt()
            val lon = ((it.mLongitude ?: 0.0) * 100000.0).roundToInt()
            ptv.polygon?.lineString?.points?.add(Point().apply {
                x = lon
                y = lat
            })
        }
        val startStation = Station()
        startStation.polyIdx = 0
        startStation.wayPointType = "START"
        ptv.stations?.add(startStation)
        val endStation = Station()
        // With no positions, the DEST station gets polyIdx -1 while START stays 0.
        endStation.polyIdx = item.positions.size - 1
        endStation.wayPointType = "DEST"
        ptv.stations?.add(endStation)
        return ptv
    }
}
