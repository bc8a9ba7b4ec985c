package cz.ralranor.wdfleet3d.ui.fragments

import kotlinx.coroutines.flow.distinctUntilChanged

// Maps the UI state to its main bar value, drops repeats and values that should not emit,
// then shows the main bar actions.
private suspend fun MainBarFragment.collectMainBar() {

    // distinctUntilChanged runs before the shouldEmit filter and compares only neighbours: mainBar
    // A, then B with shouldEmit false, then A again shows the actions twice.
    MainBarFragmentUiStateFilterFlow(
        MainBarFragmentUiStateMapFlow(mViewModel.uiState).distinctUntilChanged()
    ).collect(MainBarFragmentActionsCollector(this))
}
