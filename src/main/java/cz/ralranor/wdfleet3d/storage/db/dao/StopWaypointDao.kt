/*
 * Tracks waypoints attached to the stops of a route in stops_waypoints. It counts the rows not yet
 * done, lists the rows with names joined from waypointsRoute, and sets the visited flag, logging
 * how many rows changed.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopWaypointWithStop
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber

@Dao
interface StopWaypointDao : BaseDao {

    /**
     * Counts rows of the route with done equal to 0. As a Room Observable, it emits a new count
     * when the table changes.
     */
    @Query("SELECT COUNT() FROM stops_waypoints WHERE idRoute = :idRoute and done=0")
    abstract fun getCountObs(idRoute: Int): Observable<Int>

    /**
     * The left join keeps every stop waypoint even without a matching waypointsRoute row. In that
     * case name and waypointId come back null.
     */
    @Query(
        "SELECT " +
                "sw.seq as seq, " +
                "sw.id as id, " +
                "sw.idStop as idStop, " +
                "sw.idRoute as idRoute, " +
                "sw.idWaypoint as idWaypoint, " +
                "s.waypointName as name, " +
                "s.id as waypointId, " +
                "sw.visited as visited, " +
                "sw.distance as distance, " +
                "sw.type as type " +
                "FROM stops_waypoints as sw " +
                "left join waypointsRoute as s ON( s.id == sw.idWaypoint) " +
                "where sw.idRoute=:idRoute order by sw.seq"
    )
    abstract fun getStopWaypointsWithStop(idRoute: Long): Observable<List<StopWaypointWithStop>>

    /**
     * If idWaypoint is null, the SQL equality never matches, so the list comes back empty.
     */
    @Query("SELECT * FROM stops_waypoints WHERE idStop = :idStop and idWaypoint = :idWaypoint ")
    abstract fun getStopWaypoints(idStop: Long, idWaypoint: Long?): List<StopWaypoint>

    @Query("DELETE FROM stops_waypoints WHERE id = :id")
    abstract fun delete(id: Long)

    @Query("SELECT * FROM stops_waypoints WHERE id = :id")
    abstract fun getStopWaypoint(id: Long): StopWaypoint?

    @Insert
    abstract fun insert(entity: StopWaypoint)

    /**
     * Room returns the number of rows changed. The flag is set on every row that matches all three
     * ids.
     */
    @Query("UPDATE stops_waypoints SET visited = :visited WHERE idRoute = :idRoute and idStop = :idStop and idWaypoint = :idWaypoint ")
    abstract fun markWaypointVisitedCount(idRoute: Long, idStop: Long, idWaypoint: Long, visited: Boolean): Int

    fun markWaypointVisited(
        idRoute: Long,
        idStop: Long,
        idWaypoint: Long,
        visited: Boolean
    ) {
        // Zero updated rows appears only in this debug log, and no error is raised.
        val count = markWaypointVisitedCount(idRoute, idStop, idWaypoint, visited)
        Timber.d("RouteId %d stopId %d - marked visited waypoints for waypointId %d - count updated %d", idRoute, idStop, idWaypoint, count)
    }

    @Update
    abstract fun update(entity: StopWaypoint)

}
