/*
 * Feeds the view model's paged messages into the fragment's adapter.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("unused")
internal class MessagesPagerCollector(private val fragment: MessagesFragment) {
    @Suppress("unused")
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a still-running submitData when newer PagingData arrives; with a
        // null adapter the data is dropped.
        fragment.viewModel.messagesPager.collectLatest { pagingData ->
            fragment.mAdapter?.submitData(pagingData)
        }
    }
}
