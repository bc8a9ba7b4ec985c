package cz.ralranor.wdfleet3d.ui.custom

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * Custom TouchDelegate implementation, which can handle multiple Delegates
 * If not, only one delegate defined in the hierarchy will get the onEvent() call
 */
class TouchDelegateComposite(view: View) : TouchDelegate(Rect(), view) {
    /**
     * Delegates receive events in the order they were added.
     */
    private val delegates: MutableList<TouchDelegate>

    fun addDelegate(delegate: TouchDelegate) {
        delegates.add(delegate)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var hit = false
        val x = event.x
        val y = event.y
        for (delegate in delegates) {
            // A delegate may move the event into its own view's coordinates, so the original
            // location is restored before each call.
            event.setLocation(x, y)
            // Every delegate sees every event, even after one has hit, so each keeps a consistent
            // down/up/cancel sequence.
            if (delegate.onTouchEvent(event) || hit) {
                hit = true
            }
        }
        return hit
    }

    init {
        delegates = ArrayList()
    }
}
