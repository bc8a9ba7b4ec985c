package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.madrapps.plot.line.DataPoint

/**
 * The speed graph in a horizontal scroll. Its scroll state and maximum offset are handed to
 * [onRegisterScrollState] once, so that new samples can scroll the graph to its end.
 */
@Composable
internal fun MainBarFragment.SpeedLineGraph(
    gpsSpeedData: List<DataPoint>,
    ecuSpeedData: List<DataPoint>,
    onRegisterScrollState: (ScrollableState, State<Number>) -> Unit,
) {
    val scrollState = rememberScrollState()
    val scrollMaxOffset = remember(scrollState) { derivedStateOf<Number> { scrollState.maxValue } }
    LaunchedEffect(scrollState) {
        onRegisterScrollState(scrollState, scrollMaxOffset)
    }
    Box(Modifier.horizontalScroll(scrollState)) {
        SpeedLineGraph(gpsSpeedData, ecuSpeedData)
    }
}
