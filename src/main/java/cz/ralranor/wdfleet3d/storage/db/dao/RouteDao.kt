/*
 * Reads and changes routes together with their stops and stop actions. Most methods are
 * single-route lookups or updates keyed by Ro_id; Observable variants re-emit when the watched
 * tables change. The route list is built at runtime by getRouteStopActionsSql and run through
 * RawQuery methods. Their observedEntities cover routes, stops and stop_actions, so the list and
 * its count refresh on edits to any of the three. Cleanup first deletes the stored files of old
 * routes and then the route rows.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import android.content.Context

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQueryBuilder

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteAccept
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteAll
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteDesc
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteLatLon
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteNameStart
import cz.ralranor.wdfleet3d.storage.db.model.items.RouteDetail
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.FileUtilsCommon
import cz.ralranor.wdfleet3d.utils.TimeUtils

import io.reactivex.rxjava3.core.Observable

import java.io.File
import java.util.Optional

import timber.log.Timber

@Dao
interface RouteDao: BaseDao {

    @Insert
    fun insert(route: Route)

    @Update
    fun update(route: Route)

    fun update(id: Int, route: Route) {
        route.id = id
        update(route)
    }

    /**
     * Keeps only routes whose status and accept status are not 2, and only stops and actions that
     * are not done, where NULL counts as not done. When several rows qualify, Room maps the first.
     */
    @Transaction
    @Query(
        "SELECT Ro_name, " +
                "Ro_start, " +
                "St_id_stop, " +
                "St_lat, " +
                "St_lon, " +
                "StA_id_stop_action " +
                "FROM stops " +
                "JOIN routes ON Ro_id = St_id_route " +
                "JOIN stop_actions ON St_id_stop = StA_id_stop " +
                "WHERE Ro_id = :routeId " +
                "AND Ro_status != 2 " +
                "AND Ro_accept_status != 2 " +
                "AND (St_stop_done = 0 OR St_stop_done IS NULL ) " +
                "AND ( StA_stop_action_done = 0 OR StA_stop_action_done IS NULL ) " +
                "ORDER BY St_stop_done ASC, StA_stop_action_done ASC")
    fun getRouteFirstStart(routeId: Int): RouteNameStart

    @Query("UPDATE routes SET Ro_first_start = :timestamp WHERE Ro_id = :routeId")
    fun updateFirstStart(routeId: Int, timestamp: Long)

    @Transaction
    @Query("SELECT Ro_id_delivery FROM routes WHERE Ro_id = :routeId")
    fun getIdDelivery(routeId: Int): Int?

    @Transaction
    @Query("SELECT Ro_name FROM routes WHERE Ro_id = :routeId")
    fun getRouteName(routeId: Int): String?

    @Query("SELECT * FROM routes WHERE Ro_id = :routeId")
    fun getRoute(routeId: Int): Route?

    @Query("SELECT * FROM routes JOIN stops ON St_Ro_id = Ro_id JOIN stop_actions ON St_id = StA_St_id WHERE Ro_id=:routeId AND StA_output = 'auto_start' AND Ro_id_car=:carId")
    fun getRouteForAutoStart(carId: String, routeId: Int): Route?

    @Query("SELECT * FROM routes JOIN stops ON St_Ro_id = Ro_id JOIN stop_actions ON St_id = StA_St_id WHERE Ro_id=:routeId AND StA_output = 'auto_start' AND Ro_id_car=:carId")
    fun getRouteIdForAutoStart(carId: String, routeId: Int): Int?

    @Deprecated("")
    @Transaction
    @Query("SELECT * FROM routes WHERE Ro_id = :routeId")
    fun getRouteObservable(routeId: Int): Observable<Optional<Route>>

    @Transaction
    @Query("SELECT Ro_name FROM routes WHERE Ro_id = :routeId")
    fun getRouteNameObs(routeId: Int): Observable<Optional<String>>

    @Transaction
    @Query("SELECT * FROM routes WHERE Ro_id = :routeId")
    fun getRouteDetail(routeId: Int): Observable<Optional<RouteDetail.Data>>

    @Transaction
    @Query("SELECT Ro_name, Ro_date_start, Ro_date_end, Ro_description, Ro_vendor, Ro_delivery_name FROM routes WHERE Ro_id = :routeId")
    fun getRouteDesc(routeId: Int): Observable<Optional<RouteDesc>>

    @Transaction
    @Query("SELECT Ro_id_delivery, Ro_name FROM routes WHERE Ro_id = :routeId")
    fun getRouteAccept(routeId: Int): RouteAccept?

    @Query("SELECT Ro_id_delivery, Ro_latitude, Ro_longitude FROM routes WHERE Ro_id = :routeId")
    fun getLatLon(routeId: Int): RouteLatLon?

    @Transaction
    @RawQuery(observedEntities = [Route::class, Stop::class, StopAction::class])
    fun getRouteRaw(query: SupportSQLiteQuery): Observable<List<RouteAll>>

    /**
     * Shares the observed tables of getRouteRaw, so the count and the list refresh on the same
     * changes.
     */
    @RawQuery(observedEntities = [Route::class, Stop::class, StopAction::class])
    fun getRouteRawCount(query: SupportSQLiteQuery): Observable<Int>

    /**
     * Builds the list form of the query (count = false) and runs it through getRouteRaw.
     */
    fun getRouteStopActions(
        routeId: Int,
        loadAsc: Boolean,
        currentRoute: Boolean,
        declineUndecided: Boolean
    ): Observable<List<RouteAll>> {
        val query = getRouteStopActionsSql(
            routeId,
            loadAsc,
            currentRoute,
            declineUndecided,
            false
        )
        return getRouteRaw(query)
    }

    fun getRouteStopActionsCount(
        routeId: Int,
        loadAsc: Boolean,
        currentRoute: Boolean,
        declineUndecided: Boolean
    ): Observable<Int> {
        val query = getRouteStopActionsSql(routeId, loadAsc, currentRoute, declineUndecided, true)
        return getRouteRawCount(query)
    }

    /**
     * Returns one row per route, or a single count of routes, and the flags add filters. The
     * single placeholder is bound to routeId and compared with Ro_id_car.
     */
    fun getRouteStopActionsSql(
        routeId: Int,
        loadAsc: Boolean,
        currentRoute: Boolean,
        declineUndecided: Boolean, count: Boolean
    ): SupportSQLiteQuery {
        val selection: String = StringBuilder().apply {
            append("Ro_id_car = ?")
            // Hides routes with status or accept status 2, and routes whose end date is not later
            // than now minus two days. Dates are compared as text in API_DATE_TIME_FORMATTER form.
            if(loadAsc) {
                append(" AND Ro_status != 2")
                append(" AND Ro_accept_status != 2")
                append(" AND Ro_date_end > '${
                    TimeUtils.getNowLocalDateTime().minusDays(2).format(TimeUtils.API_DATE_TIME_FORMATTER)
                }'")
            }
            // The Kotlin booleans are inlined as double-quoted tokens, which SQLite reads as
            // string literals when no column has that name. loadAsc = false gives "true" ==
            // "true", so the done filter is skipped. loadAsc = true gives "false" == "true", so
            // only undone actions on undone stops pass.
            append(" AND (( \"${!loadAsc}\" == \"true\" OR (")
            append(" (StA_stop_action_done = 0 OR StA_stop_action_done IS NULL)")
            append(" AND (St_stop_done = 0 OR St_stop_done IS NULL)")
            // declineUndecided = false makes this clause true; declineUndecided = true also
            // requires Ro_accept_status != 0.
            append(")) AND ( \"$declineUndecided\" == \"false\" OR Ro_accept_status != 0))")
            if (currentRoute) {
                // Only routes whose start is before now, compared as text.
                append(" AND Ro_date_start < '${TimeUtils.getNowLocalDateTimeAPI()}'")
            }
        }.toString()

        // LEFT JOINs keep routes that have no stops or actions; their NULL columns pass the IS
        // NULL checks above.
        return SupportSQLiteQueryBuilder
            .builder("routes LEFT JOIN stops ON Ro_id_route = St_id_route LEFT JOIN stop_actions ON St_id_stop = StA_id_stop ")
            .selection(selection, arrayOf(routeId)).apply {
                // Counting distinct Ro_id counts routes rather than joined rows; the list form
                // groups by Ro_id so each route appears once. Both forms receive the same ORDER
                // BY.
                if(count) {
                    columns(arrayOf("COUNT(DISTINCT Ro_id)"))
                } else {
                    groupBy("Ro_id")
                }
                orderBy("Ro_id ASC, St_stop_done ASC, StA_stop_action_done ASC")
            }.create()
    }

    @Query("SELECT Ro_last_update FROM routes WHERE Ro_id = :routeId")
    fun getLastUpdateTime(routeId: Int): String?

    @Query("SELECT Ro_points_update FROM routes WHERE Ro_id = :routeId")
    fun getPointsLastUpdateTime(routeId: Int): String?

    @Query("UPDATE routes SET Ro_points_update = :time WHERE Ro_id = :routeId")
    fun updatePointsUpdateTime(routeId: Int, time: String?)

    /**
     * Writes the accept status that the route list and getUndecidedRoutesCount filter on.
     */
    @Query("UPDATE routes SET Ro_accept_status = :acceptState WHERE Ro_id = :routeId")
    fun updateAcceptState(routeId: Int, acceptState: Int)

    @Transaction
    @Query("SELECT Ro_id FROM routes")
    fun getRoutesIds(): List<Long>

    /**
     * Counts routes of the delivery with the given accept status and status other than 2 that end
     * later than the route whose Ro_id equals deliveryId. If that route is missing, the subquery
     * is NULL and the count is 0.
     */
    @Transaction
    @Query(
        "SELECT COUNT(*) FROM routes " +
                "WHERE Ro_id_delivery = :deliveryId " +
                "AND Ro_accept_status = :acceptStatus " +
                "AND Ro_status != 2 " +
                "AND Ro_date_end > ( " +
                "SELECT Ro_date_end FROM routes " +
                "WHERE Ro_id = :deliveryId )"
    )
    fun getUndecidedRoutesCount(deliveryId: Int, acceptStatus: Int): Observable<Int>

    /**
     * Ro_date_end is compared as text, so the date must use the same format. A null date matches
     * nothing; the result is the number of deleted rows.
     */
    @Query("DELETE FROM routes WHERE Ro_date_end < :date ")
    fun deleteRoutesOlderThan(date: String?): Int

    @Query("SELECT Ro_id FROM routes WHERE Ro_date_end < :date ")
    fun getRoutesOlderThan(date: String?): List<Int>

    /**
     * File removal comes first, using the file rows older than the cutoff. Route rows are deleted
     * afterwards, and the route count is returned.
     */
    @Transaction
    fun deleteRoutesWithFilesOlderThan(
        mainDb: DatabaseMain,
        deleteRoutesFrom: String,
        lPref: LoggedPref,
        context: Context
    ): Int {
        // Each file name combines the file id and name with the logged company and username, all
        // resolved inside the WdFleet directory.
        val deliveriesDir = FileUtilsCommon.getWdFleetDir(context)
        mainDb.fileDao().getFilesOlderThan(deleteRoutesFrom).forEach{
            // A null file id is named as 0. A null file name throws here, outside the try,
            // before any route row is deleted.
            val fileName = FileUtilsCommon.getFileNameWithSignature(
                (it.mIdFile ?: 0).toLong(),
                it.mName!!,
                lPref.loggedCompany(),
                lPref.loggedUsername()
            )
            try {
                // File.delete reports failure through its Boolean result, which is ignored; only
                // thrown exceptions reach the catch and are logged.
                File(deliveriesDir, fileName).delete()
            } catch (e: Exception) {
                Timber.e(e, "Cannot delete route file!")
            }
        }
        // Runs even when some file deletions failed, so those files stay on disk without a route.
        return deleteRoutesOlderThan(deleteRoutesFrom)
    }
}
