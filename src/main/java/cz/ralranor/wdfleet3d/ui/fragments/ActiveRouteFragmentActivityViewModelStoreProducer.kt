/*
 * Returns the hosting activity's ViewModelStore, so view models stored through it live as long as
 * the activity, not the fragment.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActiveRouteFragmentActivityViewModelStoreProducer(private val fragment: Fragment) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.fragment.requireActivity().viewModelStore
    }
}
