/*
 * Supplies CreationExtras for a view model lookup, trying three sources in a fixed order.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Helper class for [androidx.fragment.app.viewModels].
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    /**
     * The explicit producer wins; otherwise the owner's default extras if it offers them;
     * otherwise empty extras. Reading ownerDelegate.value here resolves the lazy owner.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
