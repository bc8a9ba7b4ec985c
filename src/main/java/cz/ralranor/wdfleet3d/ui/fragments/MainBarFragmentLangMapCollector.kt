/*
 * Maps each menu bar UI state to its language and forwards that language, which may be null, to
 * the downstream collector, suspending until downstream finishes; a new instance is created for
 * each collection of the language map flow.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.model.enums.ELang
import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel

import kotlinx.coroutines.flow.FlowCollector

public class MainBarFragmentLangMapCollector(
    private val downstream: FlowCollector<ELang?>,
) : FlowCollector<MainBarViewModel.MenuBarUiState> {
    override suspend fun emit(value: MainBarViewModel.MenuBarUiState) {
        val lang: ELang? = value.lang
        return downstream.emit(lang)
    }
}
