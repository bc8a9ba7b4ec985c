/*
 * A replacement span draws its text twice at the same spot: first stroked in strokeColor, then
 * filled in the paint's own colour, which gives the glyphs a border.
 */
package cz.ralranor.wdfleet3d.ui.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class OutlineSpan(private val strokeColor: Int, private val strokeWidth: Float) : ReplacementSpan() {

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int,
        end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        // The width is the plain measured text, so the stroke can spill past it; fm is left
        // untouched, so line height does not change.
        return paint.measureText(text.toString().substring(start, end)).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // The original colour is saved so the fill pass restores the text's own colour on top of
        // the stroke.
        val color = paint.color
        // Draw the outline
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // Draw the fill
        paint.color = color
        paint.style = Paint.Style.FILL
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}
