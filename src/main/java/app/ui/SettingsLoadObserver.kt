/*
 * Each time the flag emits, whatever its value, reloads the cached user profile into the fragment
 * and then refreshes its greeting. It creates the PreferenceCache singleton first if none exists.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.api.PreferenceCache

class SettingsLoadObserver(private val fragment: ProfileFragment) : Observer<Boolean?> {
    override fun onChanged(loaded: Boolean?) {
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.instance!!
        
        // Load user profile data from cache
        fragment.userProfileData = PreferenceCache.getUserProfileData(fragment.requireContext())
        
        fragment.updateGreeting()
    }
}
