/*
 * Turns camera frames into barcode text. Three pieces of state link the parts: the busy flag, one
 * worker thread and a main-thread handler. process claims the flag, copies the luminance plane and
 * queues a decode. The worker releases the flag when it finishes, whether or not it found a
 * barcode. A hit goes through the handler to the overlay and the callback. stop shuts the worker
 * down and drops results that were posted but have not run yet.
 */
package cz.ralranor.wdfleet3d.barcode_scanner

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.barcode_scanner.camera.FrameMetadata
import cz.ralranor.wdfleet3d.barcode_scanner.camera.FrameProcessor
import cz.ralranor.wdfleet3d.barcode_scanner.camera.GraphicOverlay
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Decodes barcodes in camera frames (NV21, whose first width*height bytes are the luminance) on
 * a background thread. Frames that arrive while one is being decoded are dropped. The first
 * barcode found is outlined on the overlay and handed to [onBarcode] on the main thread.
 */
class BarcodeProcessor(private val onBarcode: (String) -> Unit) : FrameProcessor {

    /**
     * TRY_HARDER searches each frame more thoroughly at the cost of speed. Only the single worker
     * thread calls decode, so the shared reader needs no lock.
     */
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.TRY_HARDER to true))
    }
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * process sets this when it accepts a frame, and the worker's finally clears it, so a decode
     * error cannot leave it stuck.
     */
    private val busy = AtomicBoolean(false)

    override fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay) {
        // Checking isShutdown first keeps frames that arrive after stop away from execute, which
        // would reject them. compareAndSet claims the single decode slot atomically.
        if (executor.isShutdown || !busy.compareAndSet(false, true)) {
            return
        }
        // Copies only the luminance plane; for example, a 640x480 frame copies 307200 bytes. The
        // worker then reads its own array rather than the caller's buffer after process returns.
        val luminance = ByteArray(frameMetadata.width * frameMetadata.height)
        // rewind sets the position to 0, so the copy starts at the first luminance byte whatever
        // the buffer's position was.
        data.rewind()
        data.get(luminance)
        executor.execute {
            try {
                val result = decode(luminance, frameMetadata)
                if (result != null) {
                    // The overlay changes and the callback run on the main thread, which view
                    // updates require.
                    mainHandler.post {
                        graphicOverlay.clear()
                        graphicOverlay.add(BarcodeGraphic(graphicOverlay, result))
                        onBarcode(result.text)
                    }
                }
            } finally {
                busy.set(false)
            }
        }
    }

    override fun stop() {
        // shutdownNow interrupts the worker. Removing callbacks drops any results already posted
        // but not yet run.
        executor.shutdownNow()
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun decode(luminance: ByteArray, frameMetadata: FrameMetadata): Result? {
        var width = frameMetadata.width
        var height = frameMetadata.height
        var pixels = luminance
        // Frames are turned upright first, so that bars meet the reader's scan lines.
        if (frameMetadata.rotation == 90 || frameMetadata.rotation == 270) {
            pixels = ByteArray(luminance.size)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Turns the image 90 degrees clockwise: source pixel (x, y) lands in row x,
                    // column height-1-y. For example, with width 4 and height 2, pixel (0,0) goes
                    // to index 0*2+1 = 1, the top-right of the 2-wide result.
                    pixels[x * height + height - 1 - y] = luminance[y * width + x]
                }
            }
            // Swaps width and height to match the turned buffer.
            width = height.also { height = width }
        }
        // The crop covers the whole buffer, and false means the image is not mirrored
        // horizontally.
        val source = PlanarYUVLuminanceSource(pixels, width, height, 0, 0, width, height, false)
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: NotFoundException) {
            null
        } catch (e: Exception) {
            Timber.w(e, "Barcode decoding failed")
            null
        } finally {
            // reset clears the state that decodeWithState keeps between calls, so each frame
            // starts fresh.
            reader.reset()
        }
    }

    /**
     * Frame around the points where the barcode was found.
     */
    private class BarcodeGraphic(overlay: GraphicOverlay, result: Result) : GraphicOverlay.Graphic(overlay) {

        /**
         * The paint draws only an outline, so the preview inside the box stays visible.
         */
        private val paint = Paint().apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(overlay.context, R.color.barcode_reticle_stroke)
            strokeWidth = overlay.resources.getDimension(R.dimen.barcode_reticle_stroke_width)
        }
        /**
         * A null points array and null entries are dropped. With no points, draw returns without
         * drawing.
         */
        private val points = result.resultPoints.orEmpty().filterNotNull()

        override fun draw(canvas: Canvas) {
            if (points.isEmpty()) {
                return
            }
            // Builds the bounding box of the points in frame pixels, then scales it to view
            // coordinates. For example, points at x 100 and 300 in a 640-wide frame, shown in a
            // 1280-wide view, give left 200 and right 600.
            val box = RectF(
                overlay.translateX(points.minOf { it.x }), overlay.translateY(points.minOf { it.y }),
                overlay.translateX(points.maxOf { it.x }), overlay.translateY(points.maxOf { it.y })
            )
            val radius = overlay.resources.getDimension(R.dimen.barcode_reticle_corner_radius)
            canvas.drawRoundRect(box, radius, radius, paint)
        }
    }
}
