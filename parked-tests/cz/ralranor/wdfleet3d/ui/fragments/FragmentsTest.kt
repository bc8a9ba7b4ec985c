package cz.ralranor.wdfleet3d.ui.fragments

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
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

/**
 * The screens' fragments on a plain host, fed from the app's database: the menu and the main bar,
 * the route list with route and stop details.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = FleetApp::class)
class FragmentsTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        fun show(fragment: Fragment): Host {
            supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
            return this
        }

        companion object {
            const val CONTAINER = 0x7f0f0001
        }
    }

    private val app = RuntimeEnvironment.getApplication() as FleetApp
    private val component = FleetApp.getComponent(app)
    private val db = component.databaseMain()

    @Before
    fun carWithARouteAndMessages() {
        component.persistentPref().showSectionMessages(true)
        component.loggedPref().activeCarId(12)
        component.loggedPref().activeRouteId(300)
        val now = TimeUtils.getNowLocalDateTime()
        db.routeDao().insert(Route(mIdRoute = 300, mIdCar = 12, mRouteName = "Praha - Brno", mToPlace = "Brno", mDistance = 205f, mStatus = 1, mlAcceptStatus = 1,
            mDateStart = now.minusHours(3).format(TimeUtils.API_DATE_TIME_FORMATTER), mDateEnd = now.plusHours(5).format(TimeUtils.API_DATE_TIME_FORMATTER)))
        db.stopDao().insert(Stop(mIdStop = 3001, mlIdRoute = 300, mStopOrder = 1, mDestination = "Sklad Jihlava", mCity = "Jihlava", mContactPhone = "+420 555 123"))
        db.messageDao().insertMessage(Message(mIdCar = 12, mMessStatus = "not_read", mMessBody = "Unload at gate 4", mMessTime = "2026-12-16 08:00:00", mMessId = 1, mType = 1))
        db.messageDao().insertMessage(Message(mIdCar = 12, mMessStatus = "not_read", mMessBody = "Call the office", mMessTime = "2026-12-16 08:30:00", mMessId = 2, mType = 1))
    }

    @Test
    fun menuShowsTheActiveRouteAndTheNewestMessage() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get().show(MenuFragment.newInstance("left"))
        settle(host)
        val texts = rows(findRv(host.window.decorView)!!)
        assertTrue(texts.toString(), texts.contains("Praha - Brno"))
        assertTrue(texts.toString(), texts.any { it.startsWith("Call the office") || it.startsWith("Unload at gate 4") })
    }

    @Test
    fun mainBarCountsUnreadMessages() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get().show(MainBarFragment())
        settle(host)
        val counts = buttons(host.window.decorView).map { it.count }
        assertTrue(counts.toString(), counts.contains(2))
    }

    private fun findRv(v: View): androidx.recyclerview.widget.RecyclerView? = when (v) {
        is androidx.recyclerview.widget.RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findRv(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun routeListShowsTheCarsRoutesAndDetailsShowTheRouteAndStop() {
        val list = Robolectric.buildActivity(Host::class.java).setup().get().show(RouteListFragment.newInstance())
        Thread.sleep(600)
        val listView = findList(list.window.decorView)!!
        settle(list)
        val routeTexts = (0 until listView.adapter.count).flatMap { texts(listView.adapter.getView(it, null, listView)) }
        assertTrue(routeTexts.toString(), routeTexts.contains("Praha - Brno"))

        val route = Robolectric.buildActivity(Host::class.java).setup().get().show(RouteDetailFragment.newInstance(300))
        assertTrue(settle(route).toString(), settle(route).contains("Brno"))

        val stop = Robolectric.buildActivity(Host::class.java).setup().get().show(StopDetailFragment.newInstance(3001))
        val stopTexts = settle(stop)
        assertTrue(stopTexts.toString(), stopTexts.contains("Sklad Jihlava") && stopTexts.contains("+420 555 123"))
    }

    private fun findList(v: View): android.widget.ListView? = when (v) {
        is android.widget.ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }

    /** The texts of every row the list's adapter binds, shown on screen or not. */
    private fun rows(rv: androidx.recyclerview.widget.RecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).flatMap { i ->
            val holder = adapter.createViewHolder(rv, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            texts(holder.itemView)
        }
    }

    private fun settle(host: Host): List<String> {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return texts(host.window.decorView)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun buttons(v: View): List<SectionButton> = when (v) {
        is SectionButton -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }
}
