/*
 * Returns the hosting activity's default view-model creation extras; requireActivity throws if the
 * fragment is detached.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class FirstExtrasSupplier(private val fragment: Fragment) : () -> Any {
    override operator fun invoke(): CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
