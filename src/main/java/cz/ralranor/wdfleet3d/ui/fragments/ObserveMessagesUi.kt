/*
 * Starts four child coroutines in the given scope. Three run helper collectors built from the
 * fragment, the first fed from the view model's uiState. The fourth handles one-off effects by
 * showing the attachment dialog, an indefinite snackbar, or scrolling the list to position 0.
 * Cancelling the scope, as repeatOnLifecycle does when the view stops, ends all four.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.view.View
import cz.ralranor.wdfleet3d.ui.viewmodel.MessagesViewModel
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pozorovatel stavu a efektů obrazovky zpráv
 */
internal suspend fun CoroutineScope.observeMessagesUi(
    fragment: MessagesFragment,
    view: View
) {
    launch {
        MessagesLoadingFlow(fragment.viewModel.uiState).collect(MessagesLoadingCollector(fragment))
    }
    launch {
        MessagesPagerCollector(fragment)(this)
    }
    launch {
        MessagesFinishWatcher(fragment)(this)
    }
    launch {
        fragment.viewModel.effect.collect { effect ->
            when (effect) {
                is MessagesViewModel.Effect.ShowAttachmentDialog -> fragment.showWantOpenAttachmentDialog(
                    effect.messageByAttachmentFileId
                )

                is MessagesViewModel.Effect.ShowSnack ->
                    SnackbarUtils.showIndefinite(view, effect.textRes)

                is MessagesViewModel.Effect.ScrollToLatestMessage ->
                    fragment.mList?.scrollToPosition(0)
            }
        }
    }
}
