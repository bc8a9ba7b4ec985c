package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.foundation.gestures.animateScrollBy

/**
 * Animates the registered chart scroll back by the given offset; does nothing when no state is
 * registered.
 */
suspend fun MainBarFragment.scrollChartBy(scrollMaxOffset: Float) {
    mChartScrollState?.animateScrollBy(-scrollMaxOffset)
}
