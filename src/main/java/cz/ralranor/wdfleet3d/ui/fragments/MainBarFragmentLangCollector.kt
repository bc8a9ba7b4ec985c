/*
 * Passes each language value, including null, to the fragment so that it shows the language button
 * to match.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.model.enums.ELang

import kotlinx.coroutines.flow.FlowCollector

internal class MainBarFragmentLangCollector(val fragment: MainBarFragment): FlowCollector<ELang?> {
    override suspend fun emit(value: ELang?) {
        fragment.showLangButton(value)
    }
}
