/*
 * Pairs a StopWaypoint, embedded so that Room maps its columns straight into the row, with a
 * separate nullable mStopDestination. Equality relies on StopWaypoint's own equals plus the
 * destination, and the hash folds the destination's hash, or 0 for null, into the waypoint's hash.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import androidx.room.Embedded
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint

class StopWaypointWithStop(@Embedded val waypoint: StopWaypoint, val mStopDestination: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopWaypointWithStop) return false

        if (waypoint != other.waypoint) return false
        if (mStopDestination != other.mStopDestination) return false

        return true
    }

    override fun hashCode(): Int {
        var result = waypoint.hashCode()
        result = 31 * result + (mStopDestination?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StopWaypointWithStop(waypoint=$waypoint, mStopDestination=$mStopDestination)"
    }


}
