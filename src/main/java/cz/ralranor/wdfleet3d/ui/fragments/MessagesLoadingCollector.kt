/*
 * Passes each emitted Boolean to the fragment's toggleLoading, so it can collect a loading flow.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class MessagesLoadingCollector(private val fragment: MessagesFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.toggleLoading(value)
    }
}
