package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun MainBarFragment.ChartSpeedContent() {
    // Both chart data sets must be set before composing, or this throws.
    val dataPoints1 = mChartDataPoints!!
    val dataPoints2 = mChartDataPoints2!!
    SpeedLineGraph(dataPoints1, dataPoints2, onRegisterScrollState = { scrollState, scrollMaxOffset ->
        mChartScrollState = scrollState
        mChartScrollMaxOffset = scrollMaxOffset
    })
    mChartCoroutineScope = rememberCoroutineScope()
}
