/*
 * Returns the hosting activity's default view-model factory; requireActivity throws if the
 * fragment is detached.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class SecondFactorySupplier(private val fragment: Fragment) : () -> Any {
    override operator fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
