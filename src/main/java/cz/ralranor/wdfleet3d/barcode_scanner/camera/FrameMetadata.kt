package cz.ralranor.wdfleet3d.barcode_scanner.camera

/**
 * Size of a camera frame in pixels, how far it is turned against the display (0, 90, 180 or 270
 * degrees) and which camera took it.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int, val cameraFacing: Int)
