/*
 * Returns the hosting activity's ViewModelStore, so view models kept there are activity-scoped.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class FirstStoreSupplier(private val fragment: Fragment) : () -> Any {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
