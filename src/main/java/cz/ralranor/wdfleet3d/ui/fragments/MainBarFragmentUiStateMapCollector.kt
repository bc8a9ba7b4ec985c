/*
 * Maps each menu bar UI state to its main bar value and hands that value to the downstream
 * collector, suspending until downstream finishes; deduplication and the shouldEmit filter are
 * applied by later stages, not here.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel
import cz.ralranor.wdfleet3d.utils.flow.EmittableValue

import kotlinx.coroutines.flow.FlowCollector

public class MainBarFragmentUiStateMapCollector(
    private val downstream: FlowCollector<EmittableValue<*>>,
) : FlowCollector<MainBarViewModel.MenuBarUiState> {
    override suspend fun emit(value: MainBarViewModel.MenuBarUiState) {
        val mainBar: EmittableValue<*> = value.mainBar
        return downstream.emit(mainBar)
    }
}
