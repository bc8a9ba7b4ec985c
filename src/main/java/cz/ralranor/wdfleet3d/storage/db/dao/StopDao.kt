/*
 * Reads and updates rows of the stops table for a route or for a single stop, and orders route
 * stops by seq. Room queries return lists, single values, nullable rows or Observable streams.
 * Default methods post-process the raw results: they drop duplicate StopAll or StopLite entries,
 * join city names into a route path and sort each stop's actions. Done flags, distances and print
 * timestamps are written by narrow UPDATE statements, so the rest of a row stays untouched.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.google.common.base.Joiner
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopDistanceDestination
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopLite
import cz.ralranor.wdfleet3d.storage.db.model.items.StopDetail
import cz.ralranor.wdfleet3d.utils.TextsUtils
import io.reactivex.rxjava3.core.Observable

import java.util.Optional

@Dao
interface StopDao : BaseDao {

    @Insert
    fun insert(stop: Stop)

    /**
     * Counts only rows whose isDone is exactly 0. hasUndoneStops turns the count into a flag, so a
     * route with no stops reports false.
     */
    @Query("SELECT " +
            "COUNT() " +
            "FROM stops where idRoute=:idRoute and isDone=0" )
    abstract fun hasUndoneStopsCount(idRoute: Int): Int

    fun hasUndoneStops(idRoute: Int): Boolean {
        return hasUndoneStopsCount(idRoute) > 0
    }

    @Query("SELECT * FROM stops where idStop = :idStop order by seq")
    abstract fun getStopObservable(idStop: Int): Observable<Optional<StopDetail.Data>>

    /**
     * Keeps every row of the route whose isDone is not 1, in seq order.
     */
    @Query("SELECT * FROM stops where idRoute = :idRoute and isDone!=1 order by seq")
    abstract fun obtainActiveRouteStops(idRoute: Int): List<Stop>

    @Query("SELECT * FROM stops where idRoute = :idRoute order by seq")
    abstract fun getAll(idRoute: Int): List<Stop>

    @Query("SELECT * FROM stops where idStop = :idStop")
    abstract fun getStop(idStop: Int): Stop?

    @Query("SELECT distance,mDestination FROM stops where idStop = :idStop")
    abstract fun getStopDistanceDestination(idStop: Int): StopDistanceDestination?

    @Query("SELECT mDestination FROM stops where idStop = :idStop")
    abstract fun getStopDestinationByIdStop(idStop: Int): String?

    @Query("SELECT idRoute FROM stops where idStop = :idStop")
    abstract fun getIdRouteForIdStop(idStop: Int): Int?

    @Query("UPDATE stops SET isDone = :done WHERE idStop = :idStop")
    abstract fun updateDone(idStop: Int, done: Int)

    @Query("UPDATE stops SET distance = :distance WHERE idStop = :idStop")
    abstract fun updateDistance(idStop: Int, distance: Int)

    @Update
    abstract fun update(stop: Stop)

    /**
     * The highest seq wins, so this is the route's last stop. It is null when the route has no
     * stops.
     */
    @Query("SELECT * FROM stops WHERE idRoute = :idRoute ORDER BY seq DESC LIMIT 1")
    abstract fun getLastStop(idRoute: Int) : Stop?

    @Query("DELETE FROM stops WHERE idStop = :idStop")
    abstract fun delete(idStop: Int)

    /**
     * Returns null both when no stop matches idStop and when printStop is unset for that stop.
     */
    @Query("SELECT printStop FROM stops WHERE idStop = :idStop")
    abstract fun getPrintStop(idStop: Int): Long?

    @Query("SELECT printTemp FROM stops WHERE idStop = :idStop")
    abstract fun getPrintTemp(idStop: Int): Long?

    @Query("UPDATE stops SET printStop = :timestamp WHERE idStop = :idStop")
    abstract fun updatePrintStop(idStop: Int, timestamp: Long)

    @Query("UPDATE stops SET printTemp = :timestamp WHERE idStop = :idStop")
    abstract fun updatePrintTemp(idStop: Int, timestamp: Long)

    /**
     * Each emitted list of names becomes one path through getStopsPathNonEmpty, so a new path
     * follows every emission of the raw stream.
     */
    fun getStopsPathByRouteIdObserver(idRoute: Int): Observable<String> {
       return getStopsPathByRouteIdObserverRaw(idRoute)
            .map { stops ->
                getStopsPathNonEmpty(stops)
            }
    }

    /**
     * Null cities become empty strings, which getStopsPathNonEmpty then drops, so a stop without a
     * city adds no extra separator.
     */
    fun getStopsPath(stops: List<StopAll>): String {
        return getStopsPathNonEmpty(stops.map {
            it.stop.mCity ?: ""
        })
    }

    /**
     * Keeps the list order and joins the remaining names with a spaced en dash. For example, Praha
     * and Brno give "Praha – Brno".
     */
    fun getStopsPathNonEmpty(list: List<String>) : String {
        return Joiner.on(" – ").join(list.filter {
            !TextsUtils.isNullOrEmpty(it)
        })
    }

    fun getStopsAllRaw(idRoute: Int) : List<StopAll>

    /**
     * toSet keeps the first of each set of equal entries in the original order, so duplicates
     * collapse and the raw ordering survives.
     */
    fun getStopsAll(idRoute: Int): List<StopAll> {
        return getStopsAllRaw(idRoute).toSet().toList()
    }
    abstract fun getStopsPathByRouteIdObserverRaw(idRoute: Int): Observable<List<String>>

    abstract fun getStopsWithActionsObserverRaw(idRoute: Int): Observable<List<StopAll>>

    fun getStopsWithActionsObserver(idRoute: Int): Observable<List<StopAll>> {
        return getStopsWithActionsObserverRaw(idRoute).map { stops ->
            stops.map {
                // copy leaves the emitted StopAll as it is and builds a new one with actions
                // sorted by mSeqNumber, ascending. Actions with equal numbers keep their incoming
                // order because sortedBy is stable.
                it.copy(
                    mActionsList = it.mActionsList.sortedBy { a ->
                        a.mSeqNumber
                    }
                )
            }
        }
    }

    abstract fun getStopsForRouteIdObserver2(idRoute: Int): Observable<List<Stop>>

    abstract fun getStopsProcessUndoneRaw(idRoute: Int): List<StopAll>
    fun getStopsProcessUndone(idRoute: Int): List<StopAll> {
        return getStopsProcessUndoneRaw(idRoute).toSet().toList()
    }

    abstract fun getStopsProcessUndoneObserverRaw(idRoute: Int): Observable<List<StopLite>>
    fun getStopsProcessUndoneObserver(idRoute: Int): Observable<List<StopLite>> {
        return getStopsProcessUndoneObserverRaw(idRoute).map {
            it.toSet().toList()
        }
    }

    /**
     * Filters the deduplicated list and drops every entry whose stop reports isDone.
     */
    fun getUndoneStopAlls(idRoute: Int): List<StopAll> {
        return getStopsProcessUndone(idRoute).filter{
            !it.stop.isDone()
        }
    }

}
