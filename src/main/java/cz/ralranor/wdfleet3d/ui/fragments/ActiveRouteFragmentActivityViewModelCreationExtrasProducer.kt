package cz.ralranor.wdfleet3d.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Both the producer and its result may be null. requireActivity runs only on fallback, so a
 * detached fragment fails only then.
 */
class ActiveRouteFragmentActivityViewModelCreationExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?, private val fragment: Fragment) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Falls back to the activity's default extras when no producer is given or it yields nothing
        return this.extrasProducer?.invoke()
                ?: this.fragment.requireActivity().defaultViewModelCreationExtras
    }
}
