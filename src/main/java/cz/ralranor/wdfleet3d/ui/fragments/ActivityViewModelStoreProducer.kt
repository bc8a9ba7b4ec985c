/*
 * Supplies the host activity's ViewModelStore each time it is invoked, via requireActivity.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> by {
    fragment.requireActivity().viewModelStore
}
