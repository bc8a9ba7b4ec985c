/*
 * Receives each main bar value that reaches it and shows the fragment's main bar actions, ignoring
 * the value itself.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.utils.flow.EmittableValue

import kotlinx.coroutines.flow.FlowCollector

internal class MainBarFragmentActionsCollector(val fragment: MainBarFragment): FlowCollector<EmittableValue<*>> {
    override suspend fun emit(value: EmittableValue<*>) {
        fragment.showMainBarActions()
    }
}
