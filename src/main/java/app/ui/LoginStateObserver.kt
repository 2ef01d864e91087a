/*
 * On each login-state change, reloads the profile fragment's login flag, login data and profile
 * data from local storage, then refreshes the fragment.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.Observer
import app.network.api.PreferenceCache

class LoginStateObserver(private val fragment: ProfileFragment) : Observer<Boolean> {
    override fun onChanged(isLoggedIn: Boolean) {

        // The flag comes from the private preferences file and is false when the key is absent.
        fragment.isLoggedIn = fragment.requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getBoolean("isLoggedIn", false)

        if(PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        fragment.loginData = PreferenceCache.getLoginData(fragment.requireContext())

        if(PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        fragment.userProfileData = PreferenceCache.getUserProfileData(fragment.requireContext())

        // These calls run after all three fields are reloaded, so the refreshes see current
        // values.
        fragment.updateGreeting()
        fragment.updateProfileVisibility()
        fragment.fetchUserProfile()
    }

}
