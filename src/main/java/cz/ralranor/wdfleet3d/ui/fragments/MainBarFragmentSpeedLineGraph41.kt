/*
 * Holds a private function object taking an offset; its invoke does nothing.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.ui.geometry.Offset

private object MainBarFragmentSpeedLineGraph41 : Function1<Offset, Unit>
{
    override fun invoke(data: Offset): Unit {

    }
}
