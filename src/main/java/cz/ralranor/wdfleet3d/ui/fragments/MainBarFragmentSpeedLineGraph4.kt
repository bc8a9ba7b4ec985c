/*
 * Waits for tap gestures in the given pointer input scope and answers a double tap with no action.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun mainBarFragmentSpeedLineGraph4(receiver: PointerInputScope): Unit {

    receiver.detectTapGestures(
        onDoubleTap = {
        }
    )
}
