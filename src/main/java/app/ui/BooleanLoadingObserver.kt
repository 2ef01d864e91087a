package app.ui

import androidx.lifecycle.Observer

/**
 * Returns an observer that does nothing for true or false.
 */
internal fun LoginFragment.BooleanLoadingObserver(fragment: LoginFragment) :
        Observer<Boolean> {
    return Observer<Boolean> { loading ->
        if (loading) {
            // Nothing is done for this state.
        }
    }
}
