/*
 * Passes each combined paging load state straight to the fragment's onMessagesLoadState.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.paging.CombinedLoadStates

internal class MessagesLoadStateDestroyHandler(private val fragment: MessagesFragment) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadStates: CombinedLoadStates) {
        fragment.onMessagesLoadState(loadStates)
    }
}
