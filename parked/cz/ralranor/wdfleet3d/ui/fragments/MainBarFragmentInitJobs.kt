/*
 * Launches three concurrent coroutines for a MainBarFragment: its first init job, a chart reload
 * on daily-record changes, and an effect collector.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchInitJobs(fragment: MainBarFragment) {
    launch { fragment.runFirstInitJob() }
    launch {
        // Only a changed, non-null daily record reaches the charts; state updates that leave the
        // daily record equal are filtered out.
        fragment.mViewModel.uiState
            .map { it.dailyRecord }
            .distinctUntilChanged()
            .collect { dailyRecord ->
                dailyRecord?.let {
                    fragment.mChartGpsSpeedPoints?.loadData(it)
                    fragment.mChartEcuSpeedPoints?.loadData(it)
                }
            }
    }
    launch {
        // Effects are collected but not handled
        fragment.mViewModel.effect.collect { }
    }
}
