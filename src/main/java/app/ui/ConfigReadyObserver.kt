/*
 * When the observed flag changes, this makes sure a PreferenceCache instance exists, loads the
 * stored user profile into the profile fragment, marks it logged in and refreshes its profile
 * views and greeting, without reading the emitted value.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.api.PreferenceCache

class ConfigReadyObserver(val fragment: ProfileFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        fragment.userProfileData = PreferenceCache.getUserProfileData(fragment.requireContext())
        fragment.isLoggedIn = true
        fragment.updateProfileVisibility()
        fragment.updateGreeting()
    }
}
