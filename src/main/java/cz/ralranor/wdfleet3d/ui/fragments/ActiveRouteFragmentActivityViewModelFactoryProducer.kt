/*
 * Returns the hosting activity's default ViewModel factory when invoked, and takes no arguments.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActiveRouteFragmentActivityViewModelFactoryProducer(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        return this.fragment.requireActivity().defaultViewModelProviderFactory
    }
}
