/*
 * Turns a flow of menu bar UI states into a flow of their main bar values, the first stage before
 * deduplication and the shouldEmit filter; every collect call runs upstream afresh with a new map
 * collector.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel
import cz.ralranor.wdfleet3d.utils.flow.EmittableValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MainBarFragmentUiStateMapFlow(
    private val upstream: Flow<MainBarViewModel.MenuBarUiState>,
) : Flow<EmittableValue<*>> {
    public override suspend fun collect(collector: FlowCollector<EmittableValue<*>>) {
        upstream.collect(MainBarFragmentUiStateMapCollector(collector))
    }
}
