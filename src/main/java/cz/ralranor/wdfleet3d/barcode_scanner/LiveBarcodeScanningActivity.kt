/*
 * Connects the old Camera API to BarcodeProcessor. onCreate builds the preview surface, overlay,
 * prompt and close button in code. onResume opens the back camera and records the orientation and
 * frame size. onPreviewFrame then passes each frame with that metadata to the processor. The
 * preview starts once both the camera and the surface exist, whichever comes second. barcodeFound
 * stops further frames and repeat callbacks.
 */
package cz.ralranor.wdfleet3d.barcode_scanner

import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.barcode_scanner.camera.FrameMetadata
import cz.ralranor.wdfleet3d.barcode_scanner.camera.FrameProcessor
import cz.ralranor.wdfleet3d.barcode_scanner.camera.GraphicOverlay
import java.io.IOException
import java.nio.ByteBuffer
import timber.log.Timber

/**
 * Full-screen preview of the back camera in which every frame is searched for a barcode. The
 * first barcode found is handed to [onFindBarcode] once; the close button ends the scan without
 * a result. The camera is held only between onResume and onPause.
 */
@Suppress("DEPRECATION")
abstract class LiveBarcodeScanningActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private lateinit var graphicOverlay: GraphicOverlay
    private lateinit var promptChip: TextView
    /**
     * Set while the surface exists, so startCamera can start the preview when the surface was
     * created first.
     */
    private var surfaceHolder: SurfaceHolder? = null
    private var camera: Camera? = null
    /**
     * Stays null until a camera has opened, and onPreviewFrame ignores frames until then.
     */
    private var frameMetadata: FrameMetadata? = null
    /**
     * Set once and never reset, so after the first result the activity stops scanning, even across
     * pause and resume.
     */
    private var barcodeFound = false
    /**
     * The check here also stops a second result that is already queued from calling onFindBarcode
     * again.
     */
    private val frameProcessor: FrameProcessor = BarcodeProcessor { barcode ->
        if (!barcodeFound) {
            barcodeFound = true
            onFindBarcode(barcode)
        }
    }

    abstract fun onFindBarcode(barcodeRawValue: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preview = SurfaceView(this)
        preview.holder.addCallback(this)
        graphicOverlay = GraphicOverlay(this)
        promptChip = TextView(this).apply {
            setText(R.string.barcode_prompt_point_at_a_barcode)
            setTextColor(Color.WHITE)
        }
        val closeButton = ImageButton(this).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            // Ends the scan without calling onFindBarcode.
            setOnClickListener { finish() }
        }
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        setContentView(FrameLayout(this).apply {
            addView(preview, FrameLayout.LayoutParams(match, match))
            addView(graphicOverlay, FrameLayout.LayoutParams(match, match))
            addView(promptChip, FrameLayout.LayoutParams(wrap, wrap, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
            addView(closeButton, FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP or Gravity.START))
        })
    }

    override fun onResume() {
        super.onResume()
        startCamera()
    }

    override fun onPause() {
        // Releases the camera before the superclass pause, so the camera is held only while the
        // activity is resumed.
        stopCamera()
        super.onPause()
    }

    override fun onDestroy() {
        // The processor's thread outlives pause and resume cycles and is shut down only here.
        frameProcessor.stop()
        super.onDestroy()
    }

    private fun startCamera() {
        // Guards against opening the camera twice when onResume runs without a matching
        // stopCamera.
        if (camera != null) {
            return
        }
        val info = Camera.CameraInfo()
        // Stays -1 when there is no back camera. Camera.open() with no id then returns null, which
        // ends startCamera below.
        var cameraId = -1
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i
                break
            }
        }
        val openedCamera = try {
            if (cameraId == -1) Camera.open() else Camera.open(cameraId)
        } catch (e: RuntimeException) {
            Timber.e(e, "Cannot open camera")
            null
        } ?: return
        camera = openedCamera
        val displayDegrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // The frames come as the sensor sees them; this many degrees turn them upright.
        val rotation = (info.orientation - displayDegrees + 360) % 360
        openedCamera.setDisplayOrientation(rotation)
        val size = openedCamera.parameters.previewSize
        // Keeps the sensor's width and height. BarcodeProcessor swaps them itself when rotation is
        // 90 or 270.
        frameMetadata = FrameMetadata(size.width, size.height, rotation, info.facing)
        // The overlay gets the size as shown on screen, so at 90 or 270 a 640x480 preview is set
        // as 480x640.
        if (rotation == 90 || rotation == 270) {
            graphicOverlay.setFrameSize(size.height, size.width)
        } else {
            graphicOverlay.setFrameSize(size.width, size.height)
        }
        // Registered before the preview starts, so the first frames are not missed.
        openedCamera.setPreviewCallback(this)
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        surfaceHolder?.let { startPreview(it) }
        promptChip.setText(R.string.barcode_prompt_searching)
    }

    private fun startPreview(holder: SurfaceHolder) {
        try {
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        } catch (e: IOException) {
            Timber.e(e, "Cannot start camera preview")
        }
    }

    private fun stopCamera() {
        camera?.let {
            // Clears the callback before release, so no frame is delivered for a released camera.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // The frame is wrapped, not copied. BarcodeProcessor copies what it needs before process
        // returns.
        val metadata = frameMetadata ?: return
        // Once a barcode has been found, frames are dropped here and never reach the processor.
        if (data != null && !barcodeFound) {
            frameProcessor.process(ByteBuffer.wrap(data), metadata, graphicOverlay)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        // If no camera is open yet, the safe calls in startPreview do nothing, and startCamera
        // starts the preview later.
        startPreview(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
        // The camera stays open. Only the preview stops, until a new surface arrives.
        camera?.stopPreview()
    }
}
