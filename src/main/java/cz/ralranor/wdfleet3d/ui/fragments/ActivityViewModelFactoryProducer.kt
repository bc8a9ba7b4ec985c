/*
 * Supplies the host activity's default ViewModel factory each time it is invoked.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> by {
    fragment.requireActivity().defaultViewModelProviderFactory
}
