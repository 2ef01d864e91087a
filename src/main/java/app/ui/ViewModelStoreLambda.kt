/*
 * Yields the host activity's view-model store, so view models kept in it are scoped to the
 * activity.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

fun viewModelStoreLambda(fragment: Fragment): () -> ViewModelStore = { fragment.requireActivity().viewModelStore }
