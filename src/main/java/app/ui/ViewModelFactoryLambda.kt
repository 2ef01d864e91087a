/*
 * Defers fetching the host activity's default view-model factory until invoked; throws if the
 * fragment is detached then.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

fun viewModelFactoryLambda(fragment: Fragment): () -> ViewModelProvider.Factory = { fragment.requireActivity().defaultViewModelProviderFactory }
