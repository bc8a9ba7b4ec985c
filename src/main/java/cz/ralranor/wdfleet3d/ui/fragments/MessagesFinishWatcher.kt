/*
 * Finishes the host activity when the view model's UI state asks for it, collecting that state
 * until the calling coroutine is cancelled.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.utils.ActivityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

@Suppress("unused")
internal class MessagesFinishWatcher(private val fragment: MessagesFragment) {
    @Suppress("unused")
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiState
            .map { it.finishActivity }
            .filter { it }
            .distinctUntilChanged()
            .collect {
                ActivityUtils.finishActivity(fragment.requireActivity())
            }
    }
}
