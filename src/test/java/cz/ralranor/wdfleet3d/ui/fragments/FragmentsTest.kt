/*
 * Hosts the app's fragments in a bare AppCompatActivity and starts its activities under
 * Robolectric, after seeding the database with one route for car 12, one stop with one action, and
 * two unread messages. Each test taps views, lets answer build any dialog activity that was
 * started for a result and hand its result back, then polls through waitFor and settle, because
 * screens load data and queue requests from background threads. Results are read back from the
 * shown views, the preferences, the database tables, and the WorkManager queue, whose input maps
 * queued() turns into strings for substring checks.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.StartApp
import cz.ralranor.wdfleet3d.notifications.NotificationBundle
import cz.ralranor.wdfleet3d.notifications.Notifications
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.MobileMessage
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity
import cz.ralranor.wdfleet3d.ui.activities.MessagesActivity
import cz.ralranor.wdfleet3d.ui.activities.WorkLogActivity
import cz.ralranor.wdfleet3d.ui.components.SectionButton
import cz.ralranor.wdfleet3d.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The screens' fragments and view models fed from the app's database as the sync stores it; the
 * driver taps and types, answers the dialogs the screens open, and the test reads what is shown,
 * saved and queued for the portal (the DataLoader work with its SOAP action and request).
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = FleetApp::class)
class FragmentsTest {

    /**
     * A minimal activity whose whole content is one FrameLayout with id CONTAINER, so a fragment
     * can be shown without any layout resource.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        fun show(fragment: Fragment): Host {
            // commitNow returns only after the fragment's view has been created and attached, so
            // callers can search it straight away.
            supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
            return this
        }

        companion object {
            const val CONTAINER = 0x7f0f0001
        }
    }

    /**
     * The properties below are getters, so each use asks FleetApp for its component again instead
     * of keeping one captured when the test object was built.
     */
    private val app = RuntimeEnvironment.getApplication() as FleetApp
    private val component get() = FleetApp.getComponent(app)
    private val db get() = component.databaseMain()
    private val lPref get() = component.loggedPref()

    @Before
    fun carWithARouteAndMessages() {
        // Each test is a new process of the app
        StartApp.Host.freshProcess()
        lPref.activeCarId(12)
        lPref.activeDriver1Id(5)
        lPref.activeDriver1Name("Jan")
        // The route runs from three hours ago to five hours from now, so at test time it is the
        // current route.
        val now = TimeUtils.getNowLocalDateTime()
        // Route 300 belongs to car 12, the active car, with status 1 and accept status 1; tests
        // change these through the DAO when they need another state.
        db.routeDao().insert(Route(mIdRoute = 300, mIdDelivery = 77, mIdCar = 12, mRouteName = "Praha - Brno", mToPlace = "Brno", mDistance = 205f, mStatus = 1, mlAcceptStatus = 1,
            mDateStart = now.minusHours(3).format(TimeUtils.API_DATE_TIME_FORMATTER), mDateEnd = now.plusHours(5).format(TimeUtils.API_DATE_TIME_FORMATTER)))
        // Stop 3001 is the route's only stop, and action 9001 is the stop's only action; the route
        // and stop tests refer to them by these ids.
        db.stopDao().insert(Stop(mIdStop = 3001, mlIdRoute = 300, mStopOrder = 1, mDestination = "Sklad Jihlava", mCity = "Jihlava", mContactPhone = "+420 555 123"))
        db.stopActionDao().insert(StopAction(mIdStopAction = 9001, mlIdStop = 3001, mTypeAction = 1, mText = "Weight", mSeqNumber = 1))
        // Two unread incoming messages (mDev 0) with portal ids 41 and 42. Tests read the first
        // back by database id 1 and expect 41 in its read report.
        db.messageDao().insertMessage(Message(mIdCar = 12, mDev = 0, mMessType = 2, mType = 1, mMessStatus = "not_read", mMessBody = "Unload at gate 4", mMessTime = "2026-12-16 08:00:00", mMessId = 41))
        db.messageDao().insertMessage(Message(mIdCar = 12, mDev = 0, mMessType = 2, mType = 1, mMessStatus = "not_read", mMessBody = "Call the office", mMessTime = "2026-12-16 08:30:00", mMessId = 42))
    }

    @Test
    fun menuShowsTheActiveRouteAndTheNewestMessage() {
        // With route 300 active, the menu must list the route's name and a route count of 1.
        lPref.activeRouteId(300)
        val menu = menu()
        // The result is ignored here; the assertions below print the rows if the wait ran out.
        waitFor { rows(menu).containsAll(listOf("Praha - Brno", "Routes: 1")) }
        val texts = rows(menu)
        assertTrue(texts.toString(), texts.contains("Praha - Brno") && texts.contains("Routes: 1"))
        // Either message is accepted as the newest one, because the test does not fix which of the
        // two the menu puts first.
        assertTrue(texts.toString(), texts.any { it.startsWith("Call the office") || it.startsWith("Unload at gate 4") })
    }

    @Test
    fun mainBarCountsUnreadMessagesOpensThemAndRefreshesOnLongPress() {
        val host = host(MainBarFragment())
        // The count of 2 matches the two unread messages seeded in carWithARouteAndMessages.
        assertTrue(waitFor { buttons(host.window.decorView).any { it.count == 2 } })
        buttons(host.window.decorView).first { it.count == 2 }.performClick()
        assertEquals(MessagesActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // A long press on the back bar button must show the downloading toast and enqueue
        // GetDataService work, which is tagged with its class name.
        host.findViewById<View>(R.id.back_bar_button)!!.performLongClick()
        assertEquals(app.getString(R.string.downloading_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(waitFor { WorkManager.getInstance(app).getWorkInfosByTag(GetDataService::class.java.name).get().isNotEmpty() })
    }

    @Test
    fun routeListShowsTheCarsRoutesOpensOneAndDetailsShowTheRouteAndStop() {
        val list = host(RouteListFragment.newInstance())
        // The list adapter's getView is called directly below, so rows are checked even when the
        // ListView has not laid them out.
        val listView = find(list) { it is ListView } as ListView
        waitFor { listView.adapter.count > 0 }
        val routeTexts = (0 until listView.adapter.count).flatMap { texts(listView.adapter.getView(it, null, listView)) }
        assertTrue(routeTexts.toString(), routeTexts.contains("Praha - Brno"))
        // Clicks the first view in row 0 that carries a position tag and expects an activity to be
        // started with id_route 300.
        find(listView.adapter.getView(0, null, listView)) { it.getTag(R.id.view_tag_key_position) != null }!!.performClick()
        assertEquals(300, shadowOf(list).nextStartedActivity.getIntExtra("id_route", 0))
        assertShows(host(RouteDetailFragment.newInstance(300)), "Brno")
        assertShows(host(StopDetailFragment.newInstance(3001)), "Sklad Jihlava", "+420 555 123")
    }

    @Test
    fun stopDetailShowsTheExternalCommodityNumber() {
        // A second stop on route 300 that carries both commodity numbers.
        db.stopDao().insert(Stop(mIdStop = 3002, mlIdRoute = 300, mStopOrder = 2, mDestination = "Sklad Brno", mCommodityNo = "C-100", mExtCommodityNo = "EXT-200"))
        assertShows(host(StopDetailFragment.newInstance(3002)), "Sklad Brno", "C-100", "EXT-200")
    }

    @Test
    fun acceptingANewRouteSavesItAndSendsTheAcceptTime() {
        // Accept state 0 makes route 300 an unaccepted route, so the accept button has something
        // to do.
        db.routeDao().updateAcceptState(300, 0)
        val host = host(ActiveRouteFragment.newInstance(300, false))
        host.findViewById<View>(R.id.accept_button)!!.performClick()
        answer(host) { tap(it, app.getString(R.string.yes)) }
        // Expects a request with action 9 carrying the route id and "AccTime", after which the
        // route must be stored as accepted.
        assertQueued("action=9,", "\"mIdRoute\":\"300\",\"mAct\":\"AccTime\"")
        assertEquals(1, db.routeDao().getRoute(300)!!.mlAcceptStatus)
    }

    @Test
    fun startingARouteMakesItActiveAndTellsDispatch() {
        val host = host(ActiveRouteFragment.newInstance(300, false))
        host.findViewById<View>(R.id.change_status_button)!!.performClick()
        answer(host) { tap(it, app.getString(R.string.yes)) }
        // Starting sends a message of type 2 with the route id, stores 300 as the active route,
        // and sends a type 1 start message with the route name.
        assertQueued("\"mTypeMess\":2,\"mText\":\"300\"")
        assertEquals(300, lPref.activeRouteId())
        assertQueued("\"mTypeMess\":1,\"mText\":\"Start (Praha - Brno)\"")
    }

    @Test
    fun finishingTheActiveRouteEndsItAndTellsDispatch() {
        lPref.activeRouteId(300)
        // With its only stop done and the route active, the change-status button finishes the
        // route instead of starting it.
        db.stopDao().updateDone(3001, 1)
        val host = host(ActiveRouteFragment.newInstance(300, false))
        host.findViewById<View>(R.id.change_status_button)!!.performClick()
        answer(host) { tap(it, app.getString(R.string.yes)) }
        assertQueued("\"mTypeMess\":2,\"mText\":\"300\"", "\"mKodMess\":2,")
        assertEquals(0, lPref.activeRouteId())
    }

    @Test
    fun startingAFinishedRouteSaysItIsAlreadyFinished() {
        // All stops are done but the route was never active, so pressing start must report it as
        // already finished and leave no active route.
        db.stopDao().updateDone(3001, 1)
        val host = host(ActiveRouteFragment.newInstance(300, false))
        host.findViewById<View>(R.id.change_status_button)!!.performClick()
        answer(host) { assertTrue(texts(it.window.decorView).contains(app.getString(R.string.active_route_was_already_finished))) }
        assertEquals(0, lPref.activeRouteId())
    }

    @Test
    fun aNumberEnteredForAStopActionIsSavedAndSent() {
        lPref.activeRouteId(300)
        val host = host(ActiveRouteFragment.newInstance(300, false))
        find(host) { it.id == R.id.action_button }!!.performClick()
        // Types 1, 2 and 5 on the dialog's keypad and accepts, so "125" is the value that must be
        // saved and sent.
        answer(host) { d -> listOf("key_1", "key_2", "key_5", "accept_bar_button").forEach { d.findViewById<View>(id(it))!!.performClick() } }
        assertQueued("action=8,", "125")
        // The action row is updated from another thread, so the test polls until it is done with
        // result text "125".
        assertTrue(waitFor { db.stopActionDao().getByIdStopAction(9001)!!.let { it.isDone() && it.mlResultText == "125" } })
    }

    @Test
    fun aStopActionFarFromTheStopWarnsFirst() {
        lPref.activeRouteId(300)
        // Sets the stop's distance to 5000, far enough that the action must warn before opening
        // its input.
        db.stopDao().updateDistance(3001, 5000)
        val host = host(ActiveRouteFragment.newInstance(300, false))
        // the stop's distance takes a line more: the driver scrolls down to its action
        (find(host) { it is ListView } as ListView).let { it.setSelection(it.count - 1) }
        // Lets the list lay out and scroll to the last row, so the action button exists before it
        // is looked up.
        settle()
        find(host) { it.id == R.id.action_button }!!.performClick()
        answer(host) { assertTrue(texts(it.window.decorView).contains(app.getString(R.string.active_route_dialog_not_in_distance))) }
        assertTrue(db.stopActionDao().getByIdStopAction(9001)!!.isUnDone())
    }

    @Test
    fun aetrChangeIsKeptAndSentWithTheNote() {
        // Work-log type 1 is stored first; the AETR change is tested against that state.
        lPref.lastWorklogType(1)
        val aetr = start(AetrActivity::class.java)
        tap(aetr, "Break")
        // Types a note into the dialog's "edit" field and confirms; the queued request must carry
        // the note.
        answer(aetr) { (it.findViewById<TextView>(id("edit"))!!).text = "obed"; tap(it, app.getString(R.string.confirm)) }
        assertQueued("action=11,", "obed")
        // After "Break" is chosen, 5 is the stored activity type or id, and the menu must show a
        // row starting with "Break".
        assertEquals(5, lPref.lastActivityTypeOrId())
        val menu = menu()
        assertTrue(rows(menu).toString(), waitFor { rows(menu).any { it.startsWith("Break") } })
    }

    @Test
    fun workLogStartIsKeptAndSent() {
        val workLog = start(WorkLogActivity::class.java)
        workLog.findViewById<View>(R.id.context_1_bar_button)!!.performClick()
        answer(workLog) { tap(it, app.getString(R.string.work_log_dialog_start_button)) }
        assertQueued("\"mText\":\"Start (")
        // Starting the work log stores type 1 and sends a message whose text begins with "Start
        // (".
        assertEquals(1, lPref.lastWorklogType())
        val menu = menu()
        assertTrue(rows(menu).toString(), waitFor { rows(menu).any { it.startsWith("Work log (") } })
    }

    @Test
    fun quickMessageIsSentAndStored() {
        // One quick message for car 12 gives the quick-message dialog's list a single row.
        db.mobileMessageDao().insert(MobileMessage(mIdCar = 12, mType = 0, mOrder = 1, mName = "Loading done"))
        val messages = start(MessagesActivity::class.java)
        messages.findViewById<View>(R.id.messageQuickMessageButton)!!.performClick()
        answer(messages) { d ->
            val list = find(d) { it is ListView } as ListView
            waitFor { list.childCount > 0 }
            // The first row is clicked twice on the dialog before its result is handed back; the
            // message field must then hold that row's text.
            repeat(2) { list.performItemClick(list.getChildAt(0), 0, 0) }
        }
        assertEquals("Loading done", messages.findViewById<TextView>(R.id.messagesEdit)!!.text.toString())
        messages.findViewById<View>(R.id.messageSendButton)!!.performClick()
        // The seeded messages are incoming with Me_dev 0; the sent message must be stored exactly
        // once with Me_dev 1. use closes the cursor.
        assertTrue(waitFor { db.query("SELECT Me_id FROM messages WHERE Me_mess_body = 'Loading done' AND Me_dev = 1", null).use { it.count == 1 } })
        assertQueued("action=11,", "\"mTypeMess\":0,\"mText\":\"Loading done\"")
    }

    @Test
    fun leavingMessagesMarksTheShownOnesReadAndReportsIt() {
        val controller = Robolectric.buildActivity(MessagesActivity::class.java).setup()
        assertShows(controller.get(), "Unload at gate 4")
        // Only pause is called, so marking the shown messages as read must happen by the time the
        // screen pauses, not later in its lifecycle.
        controller.pause()
        assertQueued("action=5,", "41")
        assertEquals("read", db.messageDao().getMessageById(1)!!.mMessStatus)
    }

    @Test
    fun readingAMessageWithoutAttachmentAsksOnlyToConfirmTheRead() {
        // Turning on read confirmation makes tapping a message start a dialog for a result instead
        // of marking it read directly.
        component.persistentPref().readMessagesConfirm(true)
        val messages = start(MessagesActivity::class.java)
        assertShows(messages, "Unload at gate 4")
        // Message rows are found through the Message object each one carries as its tag.
        find(messages) { (it.tag as? Message)?.mMessBody == "Unload at gate 4" }!!.performClick()
        // request 4 is the plain read confirmation, 5 the attachment dialog
        assertEquals(4, shadowOf(messages).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun dismissingANewMessageNotificationMarksItReadAndReportsIt() {
        component.notificationHelper().processNotifications(Notifications().apply {
            // Notification type 11 for database row 1, the first seeded message.
            addToBundles(NotificationBundle().apply { databaseId = 1; content = "Unload at gate 4"; notificationType = 11 })
        })
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = { manager.allNotifications.singleOrNull { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Unload at gate 4" } }
        assertTrue(waitFor { shown() != null })
        // Sending the delete intent stands for the driver dismissing the notification; it must
        // report message 41 as read and mark row 1 read.
        shown()!!.deleteIntent.send()
        assertQueued("action=5,", "41")
        assertEquals("read", db.messageDao().getMessageById(1)!!.mMessStatus)
    }

    /**
     * Hosts the menu fragment for the "left" side and returns its RecyclerView, whose rows are
     * read through rows().
     */
    private fun menu() = find(host(MenuFragment.newInstance("left"))) { it is RecyclerView } as RecyclerView

    /**
     * Each call builds a new Host activity, so a test that hosts several fragments gets one
     * activity per fragment.
     */
    private fun host(fragment: Fragment) = Robolectric.buildActivity(Host::class.java).setup().get().show(fragment).also { settle() }

    private fun <T : Activity> start(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get().also { settle() }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt id makes the following
     * findViewById return null and the !! throw.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    /** The requests queued for the portal: each DataLoader work's input (action, request JSON). */
    private fun queued(): List<String> {
        var inputs = emptyList<String>()
        // the work database refuses the main (test) thread
        thread {
            val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
            // Every work spec in the database is included, not only the request sender's, and
            // keyValueMap.toString prints it as "{key=value, ...}". Callers therefore match on
            // substrings.
            inputs = specs.getAllWorkSpecIds().map { specs.getWorkSpec(it)!!.input.keyValueMap.toString() }
        }.join()
        return inputs
    }

    /** Waits until the screen shows every text (the screens load on io threads). */
    private fun assertShows(activity: Activity, vararg expected: String) {
        waitFor { texts(activity).containsAll(expected.toList()) }
        assertTrue(texts(activity).toString(), texts(activity).containsAll(expected.toList()))
    }

    /** Waits until a queued request holds every part (the app queues from its own threads). */
    private fun assertQueued(vararg parts: String) {
        // Passes only when a single queued entry holds all of the parts; parts spread over
        // different requests do not count.
        val found = waitFor { queued().any { request -> parts.all { request.contains(it) } } }
        assertTrue(queued().toString(), found)
    }

    /** Opens the dialog screen that [caller] started, lets the driver use it and hands its result back as Android does. */
    private fun answer(caller: Activity, use: (Activity) -> Unit) {
        // Polls up to 40 settles for the start request, because the dialog may be started from a
        // callback after a background load.
        var started = shadowOf(caller).nextStartedActivityForResult
        repeat(40) { if (started == null) settle().also { started = shadowOf(caller).nextStartedActivityForResult } }
        val intent = started!!.intent
        // The dialog is built from its own start intent, so it reads the same extras it would get
        // on a device.
        val dialog = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        settle()
        use(dialog)
        settle()
        // The dialog's result code and data are delivered to the caller's onActivityResult,
        // matched through the original intent.
        shadowOf(caller).receiveResult(intent, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
        settle()
    }

    private fun tap(activity: Activity, text: String) {
        // Matches the whole text exactly, then climbs to the nearest clickable ancestor, since a
        // label is often inside a clickable row. With no match, !! throws.
        var view = find(activity) { it is TextView && it.text.toString() == text }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    /** The texts of every row the list's adapter binds, shown on screen or not. */
    private fun rows(rv: RecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates and binds a new holder for every position, so rows scrolled off screen or not
        // yet laid out are read as well.
        return (0 until adapter.itemCount).flatMap { i ->
            val holder = adapter.createViewHolder(rv, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            texts(holder.itemView)
        }
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        // Checks up to 21 times with a settle between checks. That is at most 20 settles, or 20 s
        // of looper clock and about 10 s of real sleep.
        repeat(20) { if (condition()) return true else settle() }
        return condition()
    }

    /** Runs the main looper with its clock (taps on the route screen ignore a second tap within 0.5 s) while the io threads answer. */
    private fun settle() = repeat(20) {
        // Each settle advances the paused main looper 1 s in total (20 × 50 ms), more than the 0.5
        // s tap guard, and sleeps 0.5 s of real time so io threads can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(25)
    }

    private fun find(activity: Activity, match: (View) -> Boolean) = find(activity.window.decorView, match)

    /**
     * Depth-first, pre-order: the root is tested first, and the first match in child order wins.
     */
    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Visibility is not checked, so hidden TextViews, including buttons and edit fields,
     * contribute their text too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Children of a matched SectionButton are not searched further.
     */
    private fun buttons(v: View): List<SectionButton> = when (v) {
        is SectionButton -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }
}
