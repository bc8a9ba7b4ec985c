/*
 * Function object that hands every paging load-state update to the fragment's onMessagesLoadState
 * unchanged.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.paging.CombinedLoadStates

internal class MessagesLoadStateHandler(private val fragment: MessagesFragment) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadStates: CombinedLoadStates) {
        fragment.onMessagesLoadState(loadStates)
    }
}
