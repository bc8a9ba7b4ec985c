/*
 * Builds a JSON itinerary from stored positions, stop waypoints and a navigation target. Each
 * source becomes a "via" or "finish" Waypoint wrapped in a RoutePart that sets only its
 * destination. They are added in order: positions, then stop waypoints, then the finish. With the
 * JSON it returns a map from each waypointId to the record it came from, so ids in later results
 * can be traced back. The id counter is local to each call, so calls share no state.
 */
package cz.ralranor.wdfleet3d.model.brilabex.route.waypoints

import com.google.gson.Gson

import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.brilabex.RouteFactory

object WaypointsRouteFactory {

    @JvmStatic
    fun createJsonItinerary(gson: Gson, positions: List<Position>, waypoints: List<StopWaypoint>,
                            navigationItem: NavigationItem): Pair<String, MutableMap<Int, RouteFactory.WaypointMapping>> {
        // Sequential ids start at 1. Positions take 1..n and stop waypoints continue from n+1.
        var id: Int = 1
        val waypointsMap = HashMap<Int, RouteFactory.WaypointMapping>()
        val route = WaypointsRoute()
        val routeParts = mutableListOf<RoutePart>()
        positions.forEach() { position ->
            val waypoint = createWaypoint(position.mLatitude ?: 0.0, position.mLongitude ?: 0.0, position.mVisited ?: false, id++, "via")
                .also {
                    waypointsMap[it.waypointId!!] = RouteFactory.WaypointMapping.Position(position)
                }
            routeParts.add(
                createRoutePart(waypoint)
            )
        }
        waypoints.forEach { stopWaypoint ->
            val waypoint = createWaypoint(stopWaypoint.mLatitude ?: 0.0, stopWaypoint.mLongitude ?: 0.0, stopWaypoint.mlVisited ?: false, id++, "via")
                .also {
                    waypointsMap[it.waypointId!!] = RouteFactory.WaypointMapping.Waypoint(stopWaypoint)
                }
            routeParts.add(
                createRoutePart(waypoint)
            )
        }
        // The finish gets the fixed id -1000, which stays apart from the positive sequential ids.
        val waypoint = createWaypoint(
            navigationItem.latitude,
            navigationItem.longitude,
            false,
            -1000,
            "finish"
        ).also{
            waypointsMap[it.waypointId!!] = RouteFactory.WaypointMapping.Finish
        }


        //docilime routu
        //i pripojit na konec
        routeParts.add(
            createRoutePart(waypoint)
        )

        route.routeParts = routeParts
        route.id = navigationItem.idStop
        route.name = "WD Fleet 3D route"
        route.description = navigationItem.idRoute
        route.version = "2.2"

        // Serializes the whole route through the given Gson, so that Gson's configuration decides
        // which fields are written.
        return Pair(gson.toJson(route), waypointsMap)
    }


    private fun createWaypoint(
        lat: Double,
        lon: Double,
        visited : Boolean,
        waypointId: Int,
        wtype: String
    ): Waypoint {
        val waypoint = Waypoint()
        waypoint.type = wtype; // "via";finish
        // Scales degrees by 100000 and truncates toward zero, e.g. 50.123456 becomes 5012345.
        waypoint.lat = (lat * 100000).toInt();
        waypoint.lon = (lon * 100000).toInt();
        waypoint.waypointId = waypointId;
        waypoint.hitRadius = 10000
        waypoint.realtimeStatus = RealtimeStatus().apply {
            // Every waypoint carries a status, so a false or missing visited flag is sent as
            // unvisited.
            status = if(visited) "visited" else  "unvisited"
        }
        return waypoint
    }

    private fun createRoutePart(waypointTo: Waypoint): RoutePart {
        return RoutePart().apply {
            this.waypointTo = waypointTo
        }
    }
}
