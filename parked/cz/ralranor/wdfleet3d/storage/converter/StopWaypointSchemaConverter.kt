package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.StopWaypointApiModel
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint

object StopWaypointSchemaConverter {

    /**
     * flag becomes isValued as passed, null included. mlIdStop and mlIdRoute become stopId and
     * routeId.
     */
    @JvmStatic
    fun getValues(waypoint: StopWaypointApiModel, flag: Boolean?) = StopWaypoint(
        idStopWaypoint = waypoint.mIdStopWaypoint,
        stopId = waypoint.mlIdStop,
        routeId = waypoint.mlIdRoute,
        latitude = waypoint.mLatitude,
        longitude = waypoint.mLongitude,
        isWaypoint = waypoint.mIsWaypoint,
        isValued = flag
    )
}
