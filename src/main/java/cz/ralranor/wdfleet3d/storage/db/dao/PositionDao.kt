/*
 * Stores route points, the positions of each stop, ordered within a stop by P_order. Visited state
 * is read with a fill-forward rule: every position before the last visited one counts as visited.
 * Writes mark every position up to a chosen point in one UPDATE. Route-wide Observables count and
 * list positions, and Room re-emits them when the table changes.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import cz.ralranor.wdfleet3d.storage.db.model.Position

import io.reactivex.rxjava3.core.Observable

import timber.log.Timber

@Dao
interface PositionDao: BaseDao {

    @Insert
    fun insertAll(positions: List<Position>)

    @Query("SELECT * FROM positions WHERE St_Ro_id = :routeId AND St_id = :stopId ORDER BY P_order ASC")
    fun getPositions(routeId: Int, stopId: Int): List<Position>

    /**
     * Example: stored flags [false, null, true, false] give latestVisitedIndex 2, so indices 0 and
     * 1 are set true and the result is [true, true, true, false]. The change exists only in the
     * returned list and is not written back. With no visited position the index stays -1 and the
     * loop does nothing.
     */
    @Transaction
    fun getPositionsWithVisited(routeId: Int, stopId: Int): List<Position> {

        val positions = ArrayList(getPositions(routeId, stopId))

        // get index of position with latest flag visited as true
        // and mark all positions up to it visited
        var latestVisitedIndex = -1
        positions.forEachIndexed { index, position ->
            if (position.mVisited == true) latestVisitedIndex = index
        }

        for (i in 0 until latestVisitedIndex) {
            positions[i].mVisited = true
        }
        return positions
    }

    /**
     * Sets the flag on every position of the stop whose P_order is at or below that of pointId, so
     * false also clears them. An unknown pointId makes the subquery NULL, the comparison fails,
     * and the count is 0.
     */
    @Query("UPDATE positions SET P_visited = :visited WHERE St_Ro_id = :routeId AND St_id = :stopId AND P_order <= ( SELECT P_order FROM positions WHERE P_id = :pointId) ")
    fun markPositionVisitedCount(routeId: Int, stopId: Long, pointId: Int, visited: Boolean): Int

    /**
     * Only logs the count, so a 0 result from an unknown point goes unnoticed by the caller.
     */
    fun markPositionVisited(routeId: Int, stopId: Long, pointId: Int, visited: Boolean) {
        val updatesCount = markPositionVisitedCount(routeId, stopId, pointId, visited)
        Timber.d("RouteId %d stopId %d - marked visited points for pointId %d - count updated %d", routeId, stopId, pointId, updatesCount)
    }

    @Query("DELETE FROM positions WHERE P_id = :id")
    fun delete(id: Int): Int

    /**
     * Works across the whole table, not one route: every position whose id is absent from the list
     * is removed.
     */
    @Query("DELETE FROM positions WHERE P_id NOT IN (:ids)")
    fun deleteNotIn(ids: List<Long>): Int

    @Query("SELECT COUNT(*) FROM positions WHERE St_Ro_id = :routeId")
    fun getPositionsCount(routeId: Int): Observable<Int>

    /**
     * Sorted by stop order first, then by P_distance within a stop, with stop id breaking ties.
     */
    @Query("SELECT * FROM positions WHERE St_Ro_id = :routeId ORDER BY St_order, P_distance, St_id")
    fun getPositions(routeId: Int): Observable<List<Position>>
}
