/*
 * Tests each of the app's other stores on its own. The ObjectBox route box must keep entries
 * across a closed and reopened store and answer the queries the app runs. The positions, requests
 * and tank-rules Room databases are built through their own builders and read back through their
 * DAOs. The tank-rule test also checks a computed distance column and a filter on the rules. The
 * last test checks that preference values persist, that their Rx observables follow changes and
 * that clearing returns the defaults.
 */
package cz.ralranor.wdfleet3d.storage

import android.app.Application
import android.os.Looper
import com.f2prateek.rx.preferences3.RxSharedPreferences
import cz.ralranor.wdfleet3d.storage.box.BoxModule
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute_
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules
import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.Request
import cz.ralranor.wdfleet3d.storage.db.model.TankRule
import cz.ralranor.wdfleet3d.storage.db.schemes.TankRuleSchema
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import de.devland.esperandro.Esperandro
import io.objectbox.query.QueryBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.math.cos
import kotlin.math.sin

/** The app's stores: the Room databases with their DAOs, and the ObjectBox route box. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun routeBoxKeepsRoutesAcrossANewStoreAndAnswersTheAppsQueries() {
        val module = BoxModule()
        val store = module.provideBoxStore(app)
        val box = module.provideBoxBrilabexRoute(store)
        val first = BrilabexRoute(0, 7, 3, "2026-01-10 10:00:00", "{\"points\":[1,2]}")
        // ObjectBox treats id 0 as a new object, and `put` returns the id it assigned.
        val id = box.put(first)
        box.put(BrilabexRoute(0, 8, 1, "2026-01-10 12:00:00", "{}"))
        // a put of a stored route updates it, as the log sender does when it clears the data
        box.put(first.apply { data = "" })
        // Closing the store makes the reads below go through a newly opened store on the same
        // files.
        store.close()

        val reopened = module.provideBoxBrilabexRoute(module.provideBoxStore(app))
        // The stored route must come back with the cleared data from the second put, not with the
        // original JSON.
        assertEquals(BrilabexRoute(id, 7, 3, "2026-01-10 10:00:00", ""), reopened.get(id))
        assertEquals(1, reopened.query().equal(BrilabexRoute_.idRoute, 7).and().equal(BrilabexRoute_.idStop, 3)
            .build().count())
        // The string comparison finds no click on route 7 after 10:30, because its only click is
        // at 10:00.
        assertEquals(0, reopened.query().equal(BrilabexRoute_.idRoute, 7)
            .greater(BrilabexRoute_.userClickDate, "2026-01-10 10:30:00", QueryBuilder.StringOrder.CASE_INSENSITIVE)
            .build().count())
        // the splash keeps only the routes still in the main database
        assertEquals(1, reopened.query().notIn(BrilabexRoute_.idRoute, longArrayOf(7)).build().remove())
        // The entry at id + 1 is expected to be the second route put (idRoute 8), which the notIn
        // removal deleted.
        assertNull(reopened.get(id + 1))
    }

    @Test
    fun positionsDatabaseReadsBackPositionsAndMarksTheVisitedOnes() {
        val dao = DatabasePositions.buildDatabase(app).positionDao()
        // Route 7 gets four positions at latitudes 51 to 54, with only the third marked visited.
        // One position of route 8 follows.
        dao.insertAll((1..4).map { Position(null, 7, 3, 50.0 + it, 14.0 + it, it == 3) } + Position(null, 8, 1, 49.0, 16.0, false))

        val ofRoute = dao.getPositions(7).blockingFirst()
        assertEquals(listOf(51.0, 52.0, 53.0, 54.0), ofRoute.map { it.mLatitude })
        assertEquals(4, dao.getPositionsCount(7).blockingFirst())
        // positions before the last visited one count as visited too (stop first, then route)
        assertEquals(listOf(true, true, true, false), dao.getPositionsWithVisited(3, 7).map { it.mVisited })

        // Marking the fourth position leaves every position of the route visited.
        dao.markPositionVisited(7, 3, ofRoute[3].id!!, true)
        assertEquals(listOf(true, true, true, true), dao.getPositions(3, 7).map { it.mVisited })
        // Keeping only route 8 deletes route 7's four positions, and the call returns that count.
        assertEquals(4, dao.deleteNotIn(listOf(8L)))
        assertEquals(1, dao.getPositions(8).blockingFirst().size)
    }

    @Test
    fun requestsDatabaseReadsBackRequestsAndTheirObservableFollowsChanges() {
        val dao = DatabaseRequests.buildDatabase(app).requestDao()
        // `insertWithResult` returns the row id as a Long; the DAO lookups below take an Int.
        val id = dao.insertWithResult(Request(null, 20, 1000L, "{\"a\":1}", 55L, 3, null, null, null)).toInt()
        dao.insertWithResult(Request(null, 5, 900L, null, 56L, 0, null, null, null))

        assertEquals(Request(id, 20, 1000L, "{\"a\":1}", 55L, 3, null, null, null), dao.get(id))
        assertEquals(id, dao.getByTagAndAction(55L, 20))
        // The 900 request was inserted second but comes first, because the list is ordered by
        // timestamp.
        assertEquals(listOf(900L, 1000L), dao.getAllOrderTimestamp()!!.map { it.mTimestamp })

        // The first awaitCount waits for the current row. The update then makes the observable
        // emit again, so the values are attempts 3, then 2.
        val observer = dao.getObs(id).test()
        observer.awaitCount(1)
        dao.updateAttempts(id, 2)
        observer.awaitCount(2)
        assertEquals(listOf(3, 2), observer.values().map { it.mAttempts })
        observer.dispose()

        // The request stamped 900, with 0 attempts, is removed; the one stamped 1000, with 3
        // attempts, stays.
        dao.deleteOldDone(950L)
        assertEquals(listOf(id), dao.getAllOrderTimestamp()!!.map { it.mId })
    }

    @Test
    fun tankRulesDatabaseGivesTheNearestRulesOfTheCarFirst() {
        val dao = DatabaseTankRules.buildDatabase(app).tankRuleDao()
        // Rule 1 lies near Praha, rule 2 near Brno, and rule 3 has status 0.
        dao.replace(1, listOf(rule(1, 50.08, 14.42), rule(2, 49.19, 16.61), rule(3, 50.10, 14.40, status = 0)))

        assertEquals("rule 2", dao.getTankRuleForIdRule(2)!!.mLocName)
        val selection = arrayOf("*", TankRuleSchema.buildDistanceQuery(49.2, 16.6) + " AS unsqrtedDistance")
        // Rule 3 drops out because of its status. Sorting the computed column in descending order
        // puts rule 2, the one nearest the point near Brno, first, so the value grows as the
        // distance shrinks.
        val nearest = dao.getList(selection, "TaR_id_car = ? AND TaR_status != ? AND TaR_status != ?",
            "unsqrtedDistance DESC", "100", arrayOf("9", "0", "1")).blockingFirst()
        assertEquals(listOf(2, 1), nearest.map { it.mIdRule })
        assertEquals(1300.0, nearest[0].mlDistance!!, 300.0)

        // `replace` drops the earlier rules, so rule 1 can no longer be found.
        dao.replace(1, listOf(rule(4, 50.0, 14.0)))
        assertEquals(null, dao.getTankRuleForIdRule(1))
    }

    @Test
    fun preferencesKeepValuesAndTheirObservablesFollowChanges() {
        val pPref = Esperandro.getPreferences(PersistentPref::class.java, app)
        // The observable emits the default 14 first and then each stored change.
        val observer = RxSharedPreferences.create(pPref.get()).getInteger("mainBarSlot1", 14).asObservable().test()
        pPref.mainBarSlot1(3)
        // Idling the main looper delivers the change notification, which lets the observer see the
        // 3.
        shadowOf(Looper.getMainLooper()).idle()
        observer.assertValues(14, 3)

        // A separately obtained preferences object reads the same stored value.
        assertEquals(3, Esperandro.getPreferences(PersistentPref::class.java, app).mainBarSlot1())
        pPref.clearDefined()
        assertEquals(14, pPref.mainBarSlot1())
        observer.dispose()
    }

    /**
     * The sines and cosines of the coordinates are computed in radians because the distance query
     * works with them. The default status 8 passes the status filter.
     */
    private fun rule(id: Int, lat: Double, lon: Double, status: Int = 8) = TankRule(
        mIdRule = id, mlIdCar = 9, mLocName = "rule $id", mType = 1, mStatus = status, mLatitude = lat, mLongitude = lon,
        mLatitudeSin = sin(Math.toRadians(lat)), mLatitudeCos = cos(Math.toRadians(lat)),
        mLongitudeSin = sin(Math.toRadians(lon)), mLongitudeCos = cos(Math.toRadians(lon)))
}
