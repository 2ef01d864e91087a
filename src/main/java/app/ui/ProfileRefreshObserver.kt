package app.ui

import androidx.lifecycle.Observer
import app.network.api.PreferenceCache

/**
 * Reads the cached profile again whenever another screen asks for it (the value is ignored), then
 * refreshes the greeting.
 */
class ProfileRefreshObserver(private val fragment: ProfileFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        fragment.userProfileData = PreferenceCache.getUserProfileData(fragment.requireContext())
        fragment.updateGreeting()
    }
}
