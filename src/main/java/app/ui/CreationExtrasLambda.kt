/*
 * Lazily yields the host activity's default creation extras; invoking it while the fragment is
 * detached throws.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

fun creationExtrasLambda(fragment: Fragment): () -> CreationExtras = { fragment.requireActivity().defaultViewModelCreationExtras }
