/*
 * Tests the main database as the app's module builds it, writing rows the way the app does and
 * reading them back through its DAOs. Routes and stops go in through the schema converters that
 * the server sync uses. A helper turns "months ago" into dates in the API format. The last test
 * repeats the splash screen's upkeep in its own order across the main database, the positions
 * database, the route box and the files on disk. The cutoffs it uses are chosen so that each step
 * removes a known number of entries.
 */
package cz.ralranor.wdfleet3d.storage

import android.app.Application
import androidx.paging.PagingSource
import cz.ralranor.wdfleet3d.io.model.RouteApiModel
import cz.ralranor.wdfleet3d.io.model.StopActionApiModel
import cz.ralranor.wdfleet3d.io.model.StopApiModel
import cz.ralranor.wdfleet3d.storage.box.BoxModule
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute_
import cz.ralranor.wdfleet3d.storage.converter.RoutesSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopSchemaConverter
import cz.ralranor.wdfleet3d.storage.db.DbModule
import cz.ralranor.wdfleet3d.storage.db.DbUtils
import cz.ralranor.wdfleet3d.storage.db.model.File
import cz.ralranor.wdfleet3d.storage.db.model.FileType
import cz.ralranor.wdfleet3d.storage.db.model.Image
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.FileUtilsCommon
import cz.ralranor.wdfleet3d.utils.TimeUtils
import de.devland.esperandro.Esperandro
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The main database as DbModule builds it: what the app writes, its DAOs read back; and the splash's upkeep. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageMainDbTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Negative values give future dates, so date(-1) is one month ahead and a route ending then is
     * never old.
     */
    private fun date(monthsAgo: Long) =
        TimeUtils.getNowLocalDateTime().minusMonths(monthsAgo).format(TimeUtils.API_DATE_TIME_FORMATTER)

    /** A route as the sync writes it: the server's model through the converter. */
    private fun route(id: Int, end: String) = RoutesSchemaConverter.getValues(RouteApiModel(mIdRoute = id,
        mRouteName = "Route $id", mIdCar = 9, mStatus = 1, mDateStart = "2020-01-01 08:00:00", mDateEnd = end, mToEw = 49.19, mToEl = 16.61))

    /**
     * Every stop built here belongs to route 100, the route the first test inserts.
     */
    private fun stop(id: Int, order: Int, city: String) =
        StopSchemaConverter.getValues(StopApiModel(mIdStop = id, mlIdRoute = 100, mStopOrder = order, mCity = city))

    @Test
    fun routesAreReadBackWithTheirStopsActionsAndFiles() {
        // Each test builds a fresh database through the app's own module, with the same schema and
        // callbacks as in the app.
        val db = DbModule().provideDatabaseMain(app)
        // The end date lies one month ahead, so the route counts as current for the reads below.
        val end = date(-1)
        db.routeDao().insert(route(100, end))
        db.stopDao().insert(stop(1000, 1, "Praha"))
        db.stopDao().insert(stop(1001, 2, "Brno"))
        // The actions are inserted in reverse: "Unload" and its ordering value 2 come before
        // "Load" with 1. The read order checked below therefore comes from the DAO's ordering, not
        // from insertion order.
        db.stopActionDao().insert(StopAction(null, 5001, 1000, 1, "Unload", null, 2))
        db.stopActionDao().insert(StopAction(null, 5000, 1000, 1, "Load", null, 1))
        // File 31 is tied to route 100, so it appears in the route's file list and goes away when
        // the route is deleted.
        db.fileDao().insert(File(null, 31, 100, "cmr.pdf", "CMR", "2026-01-10 10:00:00", 1234))

        val stored = db.routeDao().getRoute(100)!!
        // The id is copied from the stored row because it is generated on insert. Every other
        // field must round-trip exactly as the converter produced it.
        assertEquals(route(100, end).copy(id = stored.id), stored)
        assertEquals("Route 100", db.routeDao().getRouteObservable(100).blockingFirst().get().mRouteName)
        val stops = db.stopDao().getStopsWithActionsObserver(100).blockingFirst()
        assertEquals(listOf(1000, 1001), stops.map { it.stop.mIdStop })
        assertEquals(listOf("Load", "Unload"), stops[0].mActionsList.map { it.mText })
        // The path joins the stop cities in stop order with an en dash: stop 1 "Praha", then stop
        // 2 "Brno".
        assertEquals("Praha – Brno", db.stopDao().getStopsPath(stops))
        // No stop has been marked done, so the route still has undone stops.
        assertTrue(db.stopDao().hasUndoneStops(100))

        // Car 9 is the car that the route helper writes into every route.
        val routes = db.routeDao().getRouteStopActions(9, false, false, false)!!.blockingFirst()
        assertEquals(listOf(100), routes.map { it.route.mIdRoute })
        assertEquals(listOf(31), routes[0].mFilesList.map { it.mIdFile })
        assertTrue(db.fileDao().exist(31))
        assertEquals(1, db.fileDao().getFileCount(100).blockingFirst().get())
        assertEquals("cmr.pdf", db.fileDao().getFileInfo(31)!!.name)
        assertEquals("CMR", db.fileDao().getAllByIdRoute(100).blockingFirst().single().mDesc)

        // deleting a route takes its stops, actions and files with it
        db.routeDao().deleteRoutesOlderThan(date(-2))
        assertEquals(emptyList<Stop>(), db.stopDao().getAll(100))
        assertFalse(db.fileDao().exist(31))
    }

    @Test
    fun messagesAndImagesAreReadBack() {
        val db = DbModule().provideDatabaseMain(app)
        // `insertMessage` returns the generated row id, which is used for the lookup below.
        val sent = db.messageDao().insertMessage(Message(null, 9, 1, "read", "Driver", "2026-01-10 10:00:00", "On my way", 1, 77L, mType = 0))
        db.messageDao().insertMessage(Message(null, 9, 1, "not_read", "Office", "2026-01-10 11:00:00", "Go to Brno", 2, 78L, mType = 1))
        // This message belongs to car 8, so it must not show up in any of car 9's queries below.
        db.messageDao().insertMessage(Message(null, 8, 1, "read", "Office", "2026-01-10 12:00:00", "Other car", 2, 79L, mType = 1))

        assertEquals("On my way", db.messageDao().getMessageById(sent)!!.mMessBody)
        assertTrue(db.messageDao().existMessageWithMessId(78L))
        // The 12:00 message is newer but belongs to car 8, so car 9's last incoming time is the
        // 11:00 one.
        assertEquals("2026-01-10 11:00:00", db.messageDao().getLastMessTimeForIncoming(9))
        // The unfiltered page lists newest first: "Go to Brno" at 11:00 comes before "On my way"
        // at 10:00.
        assertEquals(listOf("Go to Brno", "On my way"), page(db.messageDao().getMessagesPagination(9, EMessagesFilterDb.ALL, null, null)))
        assertEquals(listOf("On my way"), page(db.messageDao().getMessagesPagination(9, EMessagesFilterDb.SENT, null, null)))
        // The text filter {"Brno"} keeps only the message whose body contains that word.
        assertEquals(listOf("Go to Brno"), page(db.messageDao().getMessagesPagination(9, EMessagesFilterDb.ALL, null, setOf("Brno"))))

        db.fileTypeDao().replace(listOf(FileType(null, 2, 9, "Delivery note")))
        val image = Image(null, 1, "photo", 2, 1000L, 1, 9, null, null)
        val imageId = db.imageDao().insertImage(image)
        db.imageDao().updateStatus(imageId, 3)
        // Only the status may differ from the inserted image; the id is taken from the insert and
        // the status from the update.
        assertEquals(image.copy(mlId = imageId, mStatus = 3), db.imageDao().queryById(imageId))
        val listed = db.imageDao().getAllForCar(9, 0).blockingFirst().single()
        assertEquals("Delivery note", listed.mFileTypeName)
        assertEquals(emptyList<Any>(), db.imageDao().getAllForCar(9, 2).blockingFirst())
    }

    @Test
    fun aStopWithItsActionsSurvivesJavaSerialization() {
        // The round trip works only if StopApiModel and the nested StopActionApiModel are both
        // Serializable. Otherwise `writeObject` throws NotSerializableException.
        val stop = StopApiModel(mIdStop = 1000, mActionsList = arrayListOf(StopActionApiModel(mIdStopAction = 5000, mText = "Load")))
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(stop) } }.toByteArray()

        assertEquals("Load", (ObjectInputStream(bytes.inputStream()).readObject() as StopApiModel).mActionsList!!.single().mText)
    }

    @Test
    fun driverActivitiesAreReadOldestFirst() {
        val db = DbModule().provideDatabaseMain(app)
        // "Driving" is inserted first but is stamped 3,600,000 ms (one hour) after "Rest". The
        // read order therefore has to come from the timestamps.
        db.tachographDriverActDao().insert(TachographDriverAct(null, 9, 1, "Driving", 11, 1_700_003_600_000))
        db.tachographDriverActDao().insert(TachographDriverAct(null, 9, 0, "Rest", 11, 1_700_000_000_000))

        assertEquals(listOf("Rest", "Driving"), db.tachographDriverActDao().getAllByIdDriver(11).blockingFirst().map { it.note })
    }

    @Test
    fun splashUpkeepRemovesOldRoutesPositionsAndMessagesThenVacuums() {
        val module = DbModule()
        val mainDb = module.provideDatabaseMain(app)
        val positionDb = module.provideDatabasePositions(app)
        val box = BoxModule().run { provideBoxBrilabexRoute(provideBoxStore(app)) }
        val lPref = Esperandro.getPreferences(LoggedPref::class.java, app)
        lPref.loggedCompany("firm")
        lPref.loggedUsername("driver")

        // The three routes ended seven months ago, two months ago, and will end one month ahead;
        // each cutoff below splits them differently.
        mainDb.routeDao().insert(route(1, date(7)))
        mainDb.routeDao().insert(route(2, date(2)))
        mainDb.routeDao().insert(route(3, date(-1)))
        mainDb.fileDao().insert(File(null, 41, 1, "old.pdf", null, null, 10))
        val oldFile = java.io.File(FileUtilsCommon.getWdFleetDir(app), FileUtilsCommon.getFileNameWithSignature(41, "old.pdf", "firm", "driver"))
        oldFile.writeText("x")
        // Routes 1 to 4 get one position each; route 4 never exists in the main database.
        positionDb.positionDao().insertAll(listOf(1, 2, 3, 4).map { Position(null, it, 1, 50.0, 14.0, false) })
        mainDb.messageDao().insertMessage(Message(null, 9, 1, "read", "Office", date(4), "old", 2, 1L,
            mAttachmentFileId = 61L, mAttachmentFileName = "a.txt", mAttachmentFileSize = 1L))
        mainDb.messageDao().insertMessage(Message(null, 9, 1, "read", "Office", date(1), "new", 2, 2L))
        val attachment = java.io.File(FileUtilsCommon.getAttachmentDir(app), FileUtilsCommon.getFileNameWithSignature(61, "a.txt", "firm", "driver"))
        attachment.writeText("x")
        // Routes 1, 3 and 5 are put in the box. Route 5 was never in the main database and route 1
        // is removed by the first step.
        listOf(1L, 3L, 5L).forEach { box.put(BrilabexRoute(0, it, 1, "2026-01-10 10:00:00", "{}")) }

        // the steps of the splash's doDatabaseMaintenance, in its order
        assertEquals(1, mainDb.routeDao().deleteRoutesWithFilesOlderThan(mainDb, date(6), lPref, app))
        // Only route 1 ended before the six-month cutoff, so routes 2 and 3 remain.
        val ids = mainDb.routeDao().getRoutesIds()
        // Box entries for routes 1 and 5 are not in {2, 3}, so two are removed.
        assertEquals(2, box.query().notIn(BrilabexRoute_.idRoute, ids.toLongArray()).build().remove())
        // The one-month cutoff catches route 2, which ended two months ago, but not route 3.
        val olderRouteIDs = mainDb.routeDao().getRoutesOlderThan(date(1))
        // The transaction applies both position deletions together.
        positionDb.runInTransaction {
            olderRouteIDs.forEach { positionDb.positionDao().delete(it) }
            // This removes the positions of routes 1 and 4, which are no longer or never were in
            // the main database.
            positionDb.positionDao().deleteNotIn(ids)
        }
        // The three-month cutoff takes the four-month-old message and its attachment file. The
        // one-month-old message stays.
        assertEquals(1, mainDb.messageDao().deleteMessagesOlderThan(date(3), lPref, app))
        // SQLite refuses VACUUM inside a transaction, so it runs after the deletions rather than
        // within them.
        DbUtils.executeQuery(mainDb, "VACUUM", null)

        assertEquals(listOf(2L, 3L), ids)
        assertFalse(oldFile.exists())
        assertFalse(attachment.exists())
        // An empty notIn list matches every entry, so this counts the whole box: only route 3
        // remains.
        assertEquals(1, box.query().notIn(BrilabexRoute_.idRoute, longArrayOf()).build().count())
        // Route 2 has 0 positions (removed as older), route 1 has 0 (not in the main database) and
        // route 3 keeps its 1.
        assertEquals(listOf(0, 0, 1), listOf(2, 1, 3).map { positionDb.positionDao().getPositionsCount(it).blockingFirst() })
        assertNull(mainDb.messageDao().getMessageByAttachmentFileId(61L))
        // Id 2 is the second message inserted into this fresh database, the one-month-old message.
        assertEquals("new", mainDb.messageDao().getMessageById(2)!!.mMessBody)
    }

    /**
     * The source loads a first page of up to 20 rows. The cast fails the test if the load returned
     * anything but a page.
     */
    private fun page(source: PagingSource<Int, Message>): List<String?> = runBlocking {
        (source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page).data.map { it.mMessBody }
    }
}
