/*
 * Builds a navigation route for a NavigationItem in one of three shapes. It can be a single direct
 * finish point, a precomputed route serialized to JSON with Gson, or a JSON itinerary of via
 * points and fixed stop waypoints. PersistentPref settings decide whether via points and stop
 * waypoints are used, whether via points are cut down to those from the device's nearest one
 * onward, and how many are kept. When both lists end up empty, the waypoints path falls back to a
 * direct route. The companion helpers do the trimming, filtering and thinning, and each Route
 * subclass carries the item plus any JSON and waypoint id mapping.
 */
package cz.ralranor.wdfleet3d.brilabex

import android.content.Context
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.brilabex.sdk.api.model.WayPoint
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.IPosition
import cz.ralranor.wdfleet3d.model.PrecomputedRouteFactory
import cz.ralranor.wdfleet3d.model.brilabex.route.waypoints.WaypointsRouteFactory
import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.LocationUtils
import java.io.Serializable
import kotlin.math.roundToInt
import timber.log.Timber

class RouteFactory(private val context: Context,
                   private val pPref: PersistentPref,
                   private val gson: Gson) {

    /**
     * viaPointsRequired matters only for WAYPOINTS, where it forces via points even when the
     * preference turns them off.
     */
    fun createRoute(navigationItem: NavigationItem, type: ERouteType, viaPointsRequired: Boolean): Route {
        return when (type) {
            ERouteType.WAYPOINTS -> createRouteWaypoints(navigationItem, viaPointsRequired)
            ERouteType.PRECOMPUTED -> createRoutePrecomputed(navigationItem)
            ERouteType.DIRECT -> createRouteDirect(navigationItem)
        }

    }

    private fun createRouteDirect(item: NavigationItem): Route {
        // WayPoint coordinates are integers in units of 1e-5 degree
        val latitude = (item.latitude * 100000).roundToInt()
        // For example, 14.42076 degrees becomes 1442076. roundToInt rounds to the nearest unit
        // rather than truncating.
        val longitude = (item.longitude * 100000).roundToInt()
        val finishWayPoint = WayPoint()
        // The SDK setter takes longitude first, then latitude.
        finishWayPoint.SetLocation(longitude, latitude)

        Timber.d("starting legacy navigation to: %f, %f", item.latitude, item.longitude)

        return Route.Direct(item, finishWayPoint)
    }

    private fun createRouteWaypoints(item: NavigationItem, viaPointsRequired: Boolean): Route {
        val positions: List<IPosition>
        // Via points come from the item's recorded positions only when the preference is non-zero
        // or the caller requires them. Otherwise the list stays empty.
        if (pPref.navigationViaPoints() != 0 || viaPointsRequired) {

            // When enabled, positions before the one nearest the device are dropped, or all of
            // them are dropped close to the destination (see pickNextPositions).
            val sortedPositions = if (pPref.pickWaypointsByActualLocation()) {
                pickNextPositions(context, item, item.positions)
            } else {
                item.positions
            }

            positions = filterValidPositions(sortedPositions, item)
        } else {
            positions = emptyList()
        }

        val sortedStopWaypoints = if (pPref.addFixedWaypoints()) {
            filterValidPositions(item.waypoints, item)
        } else {
            listOf<StopWaypoint>()
        }

        // With neither via points nor stops there is nothing to build an itinerary from, so a
        // direct finish point is used instead.
        if (positions.isEmpty() && sortedStopWaypoints.isEmpty()) {
            return createRouteDirect(item)
        } else {
            // Thins the list to roughly viapointsCount entries. The returned route keeps both the
            // full and the thinned lists.
            val filteredPositions = pickSignificantPositions(pPref.viapointsCount(), positions)
            // The unchecked casts require the positions to be storage Position objects and the
            // stops to be StopWaypoint objects. createJsonItinerary returns the JSON as first and
            // an id mapping as second.
            @Suppress("UNCHECKED_CAST")
            val createJsonItinerary = WaypointsRouteFactory.createJsonItinerary(gson, filteredPositions as List<Position>, sortedStopWaypoints as List<StopWaypoint>, item)
            return Route.Waypoints(createJsonItinerary.first, item, positions, filteredPositions, createJsonItinerary.second as HashMap<*, *>)
        }
    }

    private fun createRoutePrecomputed(item: NavigationItem): Route {

        // No preference is consulted here. The route comes only from the item and is stored as its
        // Gson JSON.
        val precomputedRoute = PrecomputedRouteFactory.create(item)
        val precomputedRouteJson = gson.toJson(precomputedRoute)

        return Route.Precomputed(precomputedRouteJson, item)

    }

    /**
     * Each type carries a string resource id for its title.
     */
    enum class ERouteType(@param:StringRes val titleRes: Int) {
        WAYPOINTS(R.string.settings_value_viapoints_yes),
        PRECOMPUTED(R.string.settings_value_viapoints_copy),
        DIRECT(R.string.settings_value_viapoints_no)
    }

    /**
     * The base class stores the JSON and id mapping as constructor defaults. Subclasses override
     * json and waypointsIdMapping with their own properties, so the getters return the subclass
     * values. Direct passes neither, so its json is null and its mapping is empty.
     */
    sealed class Route(private val baseJson: String? = null,
                         navigationItem: NavigationItem,
                         private val baseWaypointsIdMapping: HashMap<*, *> = HashMap<Any, Any>()) {

        open val json: String?
            get() = baseJson

        abstract val navigationItem: NavigationItem

        open val waypointsIdMapping: HashMap<*, *>
            get() = baseWaypointsIdMapping

        /**
         * True for every Direct route and for any route whose json is null.
         */
        val isEmpty: Boolean
            get() = json == null || this is Route.Direct

        data class Direct(override val navigationItem: NavigationItem, val finish: WayPoint): Route(navigationItem = navigationItem)

        data class Precomputed(override val json: String, override val navigationItem: NavigationItem): Route(json, navigationItem)

        data class Waypoints(override val json: String, override val navigationItem: NavigationItem, val positions: List<IPosition>, val filteredPositions: List<IPosition>, override val waypointsIdMapping: HashMap<*, *>): Route(json, navigationItem, waypointsIdMapping)

    }

    /**
     * Serializable tags for where an itinerary waypoint came from, each exposing an id. A missing
     * database id reads as 0, and the finish always reports -1000.
     */
    sealed class WaypointMapping : Serializable {
        abstract val id: Long

        data class Position (val position: cz.ralranor.wdfleet3d.storage.db.model.Position) : WaypointMapping() {
            override val id: Long
                get() = position.id?.toLong() ?: 0
        }
        data class Waypoint (val waypoint: StopWaypoint) : WaypointMapping() {
            override val id: Long
                get() = waypoint.mIdStopWaypoint ?: 0
        }

        object Finish : WaypointMapping() {
            override val id: Long
                get() = -1000
        }
    }

    companion object {

        /**
         * Takes every pickEvery-th position from index 0, where pickEvery is the ceiling of size /
         * positionsCount, then appends the last position if the stride skipped it. Example: 10
         * positions and a count of 3 give pickEvery 4, so indices 0, 4 and 8 are taken and 9 is
         * appended, for 4 results. An empty input yields an empty list.
         */
        fun pickSignificantPositions(positionsCount: Int, currentStopPositions: List<IPosition>): List<IPosition> {
            val tempWaypoints = ArrayList<IPosition>()

            var pickEvery = currentStopPositions.size / positionsCount
            if (currentStopPositions.size % positionsCount != 0) {
                pickEvery++
            }

            var i = 0
            while (i < currentStopPositions.size) {
                tempWaypoints.add(currentStopPositions[i])
                i += pickEvery
            }

            // The comparison is by identity, so an equal but distinct last element is still
            // appended.
            if (tempWaypoints.size > 0 && tempWaypoints[tempWaypoints.size - 1] !== currentStopPositions[currentStopPositions.size - 1]) {
                tempWaypoints.add(currentStopPositions[currentStopPositions.size - 1])
            }

            return tempWaypoints
        }

        /**
         * Returns the input unchanged when there is no last known location or only one position.
         * Returns an empty list when the device is under 10000 from the destination, as
         * getDistance measures it. Otherwise it returns the tail starting at the position nearest
         * the device; for example, nearest at index 2 of 5 gives indices 2 to 4.
         */
        fun pickNextPositions(context: Context, item: NavigationItem, positions: List<IPosition>): List<IPosition> {
            val lastKnownLocation = LocationUtils.getLastKnownLocation(context, true)

            if (lastKnownLocation == null || positions.size == 1) {
                return positions
            }

            val distance = LocationUtils.getDistance(lastKnownLocation.latitude, lastKnownLocation.longitude, item.latitude, item.longitude)
            if (distance < 10000) {
                return ArrayList()
            }

            // Any position closer than Int.MAX_VALUE becomes the candidate. The strict < keeps the
            // earlier index on ties, and an empty list leaves index at -1, which returns an empty
            // list.
            var closesPosition = Integer.MAX_VALUE
            var index = -1

            for (i in positions.indices) {
                val position = positions[i]
                val distanceToPosition = LocationUtils.getDistance(lastKnownLocation.latitude, lastKnownLocation.longitude, position.latitude, position.longitude)
                if (distanceToPosition < closesPosition) {
                    closesPosition = distanceToPosition
                    index = i
                }
            }

            return if (index != -1 && index < positions.size) {
                // subList is a view backed by the input list, not a copy.
                positions.subList(index, positions.size)
            } else {
                ArrayList()
            }
        }

        /**
         * Keeps, in order, the items whose distance to the destination is more than 50. It is also
         * used for stop waypoints, since it accepts any IPosition.
         */
        fun filterValidPositions(positions: List<IPosition>, item: NavigationItem): List<IPosition> {
            val filteredPositions = ArrayList<IPosition>()

            for (i in positions.indices) {
                val position = positions[i]
                val distanceToPosition = LocationUtils.getDistance(position.latitude, position.longitude, item.latitude, item.longitude)
                if (distanceToPosition > 50) {
                    filteredPositions.add(position)
                }
            }

            return filteredPositions
        }
    }
}
