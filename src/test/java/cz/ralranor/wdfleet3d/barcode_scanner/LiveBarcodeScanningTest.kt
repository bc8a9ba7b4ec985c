/*
 * Feeds hand-built NV21 preview frames straight into the scanning activity's onPreviewFrame and
 * checks which texts reach onFindBarcode. The @Before method registers a back camera turned 90
 * degrees with the camera shadow and reads its preview size, which every frame built later must
 * match, so it has to run before any frame is made. Each test then polls the collected list and
 * idles the main looper between checks before asserting.
 */
package cz.ralranor.wdfleet3d.barcode_scanner

import android.app.Application
import android.hardware.Camera
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

/**
 * Camera frames (NV21) go through the scanner's frame processing and come out as the decoded text.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveBarcodeScanningTest {

    /**
     * Records each handed-over text in found instead of acting on it, so the tests can assert on
     * exactly what was delivered and how often.
     */
    class ScanActivity : LiveBarcodeScanningActivity() {
        val found = ArrayList<String>()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // The theme must be set before super.onCreate to take effect; the configured
            // Application supplies no AppCompat theme of its own.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun onFindBarcode(barcodeRawValue: String) {
            found.add(barcodeRawValue)
        }
    }

    private var width = 0
    private var height = 0

    @Before
    fun backCameraTurnedLikeAPhone() {
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
            orientation = 90
        })
        val camera = Camera.open(0)
        // The built frames take this size, so their luma plane holds exactly width*height bytes.
        camera.parameters.previewSize.let { width = it.width; height = it.height }
        camera.release()
    }

    @Test
    fun qrCodeInAFrameIsHandedOverOnce() {
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // rotate = false places the QR code as drawn, without turning it.
        val frame = nv21(MultiFormatWriter().encode("PALLET-0042", BarcodeFormat.QR_CODE, 200, 200), rotate = false)

        activity.onPreviewFrame(frame, null)
        awaitFound(activity)
        // The same frame a second time; the assertion below still expects a single entry in the
        // list.
        activity.onPreviewFrame(frame, null)
        awaitFound(activity, 300)

        assertEquals(listOf("PALLET-0042"), activity.found)
    }

    @Test
    fun barsThatTheSensorSeesTurnedAreReadUpright() {
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // The sensor is mounted 90 degrees turned, so bars that are upright on the screen run
        // down the raw frame; the scanner turns the frame before it reads it.
        val frame = nv21(MultiFormatWriter().encode("CZ123456", BarcodeFormat.CODE_128, 300, 80), rotate = true)

        activity.onPreviewFrame(frame, null)
        awaitFound(activity)

        assertEquals(listOf("CZ123456"), activity.found)
    }

    @Test
    fun frameWithoutBarcodeGivesNothing() {
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // Every byte is 128, luma and chroma alike, a flat mid-grey frame with nothing to decode.
        // NV21 needs width*height*3/2 bytes: for a 640x480 preview that is 307200 luma plus 153600
        // chroma bytes.
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }

        activity.onPreviewFrame(frame, null)
        awaitFound(activity, 500)

        assertTrue(activity.found.isEmpty())
    }

    /**
     * Polls every 10 ms until a text arrives or millis pass, and returns without failing on
     * timeout, leaving the verdict to the caller's assertion. If the list already holds an entry,
     * it returns at once without idling.
     */
    private fun awaitFound(activity: ScanActivity, millis: Long = 5000) {
        val end = System.currentTimeMillis() + millis
        while (activity.found.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * A white frame of the preview size with the code in its middle; rotate puts the code's
     * columns along the frame's rows, as a sensor turned 90 degrees clockwise sees it.
     */
    private fun nv21(code: BitMatrix, rotate: Boolean): ByteArray {
        // Starts with every byte at 128; the next loop turns only the first width*height bytes
        // (luma) white, so the interleaved chroma after them stays neutral.
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (i in 0 until width * height) frame[i] = 255.toByte()
        // Turning swaps the footprint: the 300x80 Code 128 takes 80 frame columns and 300 frame
        // rows.
        val codeWidth = if (rotate) code.height else code.width
        val codeHeight = if (rotate) code.width else code.height
        // Centres the code in the preview; the placement assumes the code fits inside the frame.
        val left = (width - codeWidth) / 2
        val top = (height - codeHeight) / 2
        for (y in 0 until codeHeight) {
            for (x in 0 until codeWidth) {
                // When turned, frame pixel (x, y) reads code pixel column y, row height-1-x. Frame
                // column 0 therefore shows the code's bottom row, and its top row lands at the
                // right edge, a clockwise quarter turn. For the 80-high code, x=0, y=0 reads
                // code.get(0, 79).
                val black = if (rotate) code.get(y, code.height - 1 - x) else code.get(x, y)
                // Only black modules are written, as luma 0; the white modules keep the 255
                // background.
                if (black) frame[(top + y) * width + left + x] = 0
            }
        }
        return frame
    }
}
