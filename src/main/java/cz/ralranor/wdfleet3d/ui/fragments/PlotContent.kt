package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.runtime.Composable

/**
 * Content of the debug speed chart that MainBarFragment puts in its back bar.
 */
@Composable
fun PlotContent(fragment: MainBarFragment) {
    fragment.ChartSpeedContent()
}
