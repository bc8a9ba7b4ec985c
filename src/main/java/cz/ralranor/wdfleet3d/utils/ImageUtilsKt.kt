@file:JvmName("ImageUtilsKt")

package cz.ralranor.wdfleet3d.utils

import android.graphics.Bitmap

/**
 * Frees the pixels of a bitmap that is not needed any more; null or already recycled does nothing.
 */
fun Bitmap?.recycleBitmap() {
    if (this != null && !isRecycled) {
        recycle()
    }
}
