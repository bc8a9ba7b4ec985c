/*
 * Composes the speed graph and stores its scroll state and a composition-bound coroutine scope in
 * fragment fields.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun MainBarFragment.ChartSpeedContent() {
    // Both chart point holders must be set before composition; a null here throws.
    val gpsSpeedData = mChartGpsSpeedPoints!!
    val ecuSpeedData = mChartEcuSpeedPoints!!
    SpeedLineGraph(gpsSpeedData, ecuSpeedData, onRegisterScrollState = { scrollState, scrollMaxOffset ->
        mChartScrollState = scrollState
        mChartScrollMaxOffset = scrollMaxOffset
    })
    mChartCoroutineScope = rememberCoroutineScope()
}
