package cz.ralranor.wdfleet3d.ui.fragments

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

// Maps the UI state to its main bar value, drops repeats and values that should not emit,
// then shows the main bar actions.
private suspend fun MainBarFragment.collectMainBar() {

    // distinctUntilChanged runs before the shouldEmit filter and compares only neighbours: mainBar
    // A, then B with shouldEmit false, then A again shows the actions twice.
    MainBarFragmentUiStateFilterFlow(
        MainBarFragmentUiStateMapFlow(mViewModel.uiState).distinctUntilChanged()
    ).collect(MainBarFragmentActionsCollector(this))
}

/**
 * Shows the main bar actions and the language button from the UI state until the calling scope
 * is cancelled.
 */
internal suspend fun MainBarFragment.initViewModelCollector(fragment: MainBarFragment) {
    coroutineScope {
        launch { fragment.collectMainBar() }
        launch { MainBarFragmentLangMapFlow(mViewModel.uiState).collect(MainBarFragmentLangCollector(fragment)) }
    }
}
