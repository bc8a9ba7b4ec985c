/*
 * Returns the ViewModelStore of a lazily resolved owner; the owner is created on the first invoke
 * and reused afterwards.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Helper class for [androidx.fragment.app.viewModels].
 */
class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
