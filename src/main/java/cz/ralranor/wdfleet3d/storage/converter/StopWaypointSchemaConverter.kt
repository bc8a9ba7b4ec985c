/*
 * Builds a StopWaypoint row from an API waypoint plus a visited flag supplied by the caller.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.StopWaypointApiModel
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint

object StopWaypointSchemaConverter {

    /**
     * flag is stored as mlVisited untouched, and mIsWaypoint comes from the API model, not from
     * flag.
     */
    @JvmStatic
    fun getValues(waypoint: StopWaypointApiModel, flag: Boolean?) = StopWaypoint(
        mIdStopWaypoint = waypoint.mIdStopWaypoint,
        mlIdStop = waypoint.mlIdStop,
        mlIdRoute = waypoint.mlIdRoute,
        mLatitude = waypoint.mLatitude,
        mLongitude = waypoint.mLongitude,
        mIsWaypoint = waypoint.mIsWaypoint,
        mlVisited = flag
    )
}
