/*
 * Holds a private function object that takes a scrollable state and a float state, and whose
 * invoke does nothing.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.State

private object MainBarFragmentSpeedLineGraph3 : Function2<ScrollableState, State<Float>, Unit>
{
    override fun invoke(receiver: ScrollableState, data: State<Float>): Unit {

    }
}
