package cz.ralranor.wdfleet3d.barcode_scanner.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view above the camera preview that draws the graphics added to it. Positions in
 * frame pixels are scaled to the view with [translateX] and [translateY].
 */
class GraphicOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    abstract class Graphic(protected val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas)
    }

    private val graphics = ArrayList<Graphic>()
    private var frameWidth = 0
    private var frameHeight = 0

    /**
     * Sets the size of the frames, as shown on the display (already turned).
     */
    fun setFrameSize(width: Int, height: Int) {
        frameWidth = width
        frameHeight = height
        postInvalidate()
    }

    fun translateX(x: Float): Float = if (frameWidth > 0) x * width / frameWidth else x

    fun translateY(y: Float): Float = if (frameHeight > 0) y * height / frameHeight else y

    fun add(graphic: Graphic) {
        synchronized(graphics) { graphics.add(graphic) }
        postInvalidate()
    }

    fun clear() {
        synchronized(graphics) { graphics.clear() }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(graphics) { graphics.forEach { it.draw(canvas) } }
    }
}
