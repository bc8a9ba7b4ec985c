// Stand-in for LineGraphV2, which the served plot 0.1.2 lacks: draws the plot with the library's own LineGraph and
// reports a selection as the x range (left, right) of the selected points. Scrolling is not reported.
package com.madrapps.plot.line

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LineGraphV2(
    plot: LinePlot,
    modifier: Modifier = Modifier,
    onSelectionStart: () -> Unit = {},
    onSelectionEnd: () -> Unit = {},
    onSelection: ((Float, Float) -> Unit)? = null,
    onScroll: (Float, Float) -> Unit = { _, _ -> },
) {
    LineGraph(plot, modifier, onSelectionStart, onSelectionEnd) { x, points ->
        onSelection?.invoke(points.minOfOrNull { it.x } ?: x, points.maxOfOrNull { it.x } ?: x)
    }
}
