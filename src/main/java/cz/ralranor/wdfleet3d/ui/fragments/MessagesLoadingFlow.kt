/*
 * Cold flow of the UI state's isLoading flag; each collect subscribes to the source again.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.ui.viewmodel.MessagesViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class MessagesLoadingFlow(private val source: Flow<MessagesViewModel.MessagesUiState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Repeated equal values are not dropped here.
        source.map { it.isLoading }.collect(collector)
    }
}
