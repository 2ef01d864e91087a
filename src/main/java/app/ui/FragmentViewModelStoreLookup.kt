/*
 * Supplies the host activity's view-model store, so view models are shared with the activity;
 * throws if unattached.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class FragmentViewModelStoreLookup(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
