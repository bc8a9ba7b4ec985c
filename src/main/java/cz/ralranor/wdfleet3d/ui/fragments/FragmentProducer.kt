/*
 * Wraps one fixed fragment as a zero-argument function that always returns that same instance.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.fragment.app.Fragment

/**
 * Helper class for [androidx.fragment.app.viewModels].
 */
class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
