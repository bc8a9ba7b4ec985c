package cz.ralranor.wdfleet3d.ui.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * Plays the system and the driver for the screen tests: starts activities as Android would, hands
 * the results of the dialogs it opens back to the caller, and taps and types on what is shown.
 */
class ScreenDriver {
    val app: Application = RuntimeEnvironment.getApplication()
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?)

    private val stack = ArrayList<Entry>()

    val top: Activity get() = stack.last().controller.get()

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        push(intent.setClass(app, cls), -1, null)
        settle()
        @Suppress("UNCHECKED_CAST")
        return top as T
    }

    private fun push(intent: Intent, requestCode: Int, caller: Activity?) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack += Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode, caller)
    }

    /**
     * Runs the main looper, opens what the screens started (each on top, in the order started) and
     * closes what finished, handing its result to the screen that asked for it, until it is quiet.
     */
    fun settle(rounds: Int = 50) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            var changed = false
            // Robolectric keeps one list of started activities; the caller is the screen on top
            // that is not finishing (the one the person was using when it was started).
            val caller = stack.lastOrNull { !it.controller.get().isFinishing }?.controller?.get() ?: top
            while (true) {
                val started = shadowOf(top).nextStartedActivityForResult ?: break
                if (started.intent.component?.packageName != app.packageName) continue
                push(started.intent, started.requestCode, caller)
                changed = true
            }
            for (entry in stack.toList()) {
                val done = entry.controller.get()
                if (stack.size > 1 && done.isFinishing) {
                    stack.remove(entry)
                    val shadow = shadowOf(done)
                    entry.controller.pause().stop().destroy()
                    if (entry.requestCode >= 0 && entry.caller != null && !entry.caller.isDestroyed) {
                        // as the system does: the result goes to the caller under the request code it used
                        ReflectionHelpers.callInstanceMethod<Unit>(
                            entry.caller, "onActivityResult",
                            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, entry.requestCode),
                            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, shadow.resultCode),
                            ReflectionHelpers.ClassParameter.from(Intent::class.java, shadow.resultIntent)
                        )
                    }
                    changed = true
                }
            }
            if (!changed) {
                Thread.sleep(20)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits, up to the given time, until the condition holds (the server answers on other threads). */
    fun waitFor(millis: Long = 15_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            settle(5)
            if (condition()) return true
        }
        return condition()
    }

    fun view(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return top.findViewById(id) ?: error("no view $idName on ${top.javaClass.simpleName}")
    }

    fun type(idName: String, text: String) {
        (view(idName) as TextView).text = text
    }

    fun tap(idName: String) {
        view(idName).performClick()
        settle()
    }

    /** Taps the row of a list whose texts contain the given text. */
    fun tapRow(listIdName: String, text: String) {
        val list = view(listIdName) as AdapterView<*>
        for (i in 0 until list.adapter.count) {
            val row = list.adapter.getView(i, null, list)
            if (texts(row).any { it.contains(text) }) {
                list.performItemClick(row, i, list.adapter.getItemId(i))
                settle()
                return
            }
        }
        error("no row with $text in $listIdName")
    }

    /** Taps the shown view (or its nearest clickable parent) whose text contains the given text. */
    fun tapText(text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString().contains(text)) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View? = find(top.window.decorView) ?: error("no '$text' on ${top.javaClass.simpleName}: ${screenTexts()}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    /** Every text shown on the top screen. */
    fun screenTexts(): List<String> = texts(top.window.decorView)

    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        if (view is TextView && view.visibility == View.VISIBLE) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) out += texts(view.getChildAt(i))
        return out
    }
}
