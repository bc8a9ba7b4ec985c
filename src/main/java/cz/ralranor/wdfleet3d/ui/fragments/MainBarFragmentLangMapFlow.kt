/*
 * Turns a flow of menu bar UI states into a flow of their languages; each collect call wraps the
 * given collector and collects upstream again, so nothing is shared between collections.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.model.enums.ELang
import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MainBarFragmentLangMapFlow(
    private val upstream: Flow<MainBarViewModel.MenuBarUiState>,
) : Flow<ELang?> {
    public override suspend fun collect(collector: FlowCollector<ELang?>) {
        upstream.collect(MainBarFragmentLangMapCollector(collector))
    }
}
