/*
 * Adapts a ViewModelStoreOwner lambda into a Function0; each invoke calls the lambda again rather
 * than caching its result.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Helper class for [androidx.fragment.app.viewModels].
 */
class OwnerProducerWrapper(val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
