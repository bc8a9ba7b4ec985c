/*
 * Contract for handing camera frames to a processor and stopping it.
 */
package cz.ralranor.wdfleet3d.barcode_scanner.camera

import java.nio.ByteBuffer

interface FrameProcessor {
    fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay)

    fun stop()
}
