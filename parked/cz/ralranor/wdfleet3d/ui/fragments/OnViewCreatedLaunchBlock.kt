/*
 * Runs as a suspend block on a CoroutineScope and starts four sibling coroutines there that tie
 * the fragment to its view model. One runs the fragment's first setup step. Two watch single
 * uiState fields and react only to changes. The last forwards navigation effects back to the
 * fragment. None is awaited, so the collectors may run before onViewCreatedFirst finishes, and all
 * of them end when the scope is cancelled.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.ui.viewmodel.ActiveRouteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class OnViewCreatedLaunchBlock(
    private val fragment: ActiveRouteFragment,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { fragment.onViewCreatedFirst() }

        scope.launch {
            // Only flips of the flag go through, and the first value always does: true, true,
            // false sends StartBackgroundDiff then StopBackgroundDiff once each.
            fragment.viewModel.uiState
                .map { it.isActuallyStartedWithoutInitiatingDiff }
                .distinctUntilChanged()
                .collect {
                    if (it) {
                        fragment.viewModel.handle(
                            ActiveRouteViewModel.Action.StartBackgroundDiff
                        )
                    } else {
                        fragment.viewModel.handle(
                            ActiveRouteViewModel.Action.StopBackgroundDiff
                        )
                    }
                }
        }

        // Shows the activity description whenever it changes; null descriptions are skipped.
        scope.launch {
            fragment.viewModel.uiState
                .map { it.desc }
                .distinctUntilChanged()
                .collect {
                    if (it != null) {
                        fragment.showActivityDescription(it)
                    }
                }
        }

        scope.launch {
            fragment.viewModel.effect
                .collect {
                    when (it) {
                        is ActiveRouteViewModel.Effect.ResolveNavigationTypeAndLaunch ->
                            fragment.resolveNavigationTypeAndLaunch(it.item)

                    }
                }
        }
    }
}
