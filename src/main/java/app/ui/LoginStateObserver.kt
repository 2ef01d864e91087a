package app.ui

import android.content.Context
import androidx.lifecycle.Observer
import app.network.api.PrefManager

class LoginStateObserver(private val fragment: ProfileFragment) : Observer<Boolean> {
    override fun onChanged(isLoggedIn: Boolean) {

        fragment.isLoggedIn = fragment.requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getBoolean("isLoggedIn", false)

        if(PrefManager.instance == null) {
            PrefManager.instance = PrefManager()
        }
        fragment.loginData = PrefManager.getLoginData(fragment.requireContext())

        if(PrefManager.instance == null) {
            PrefManager.instance = PrefManager()
        }
        fragment.userProfileData = PrefManager.getUserProfileData(fragment.requireContext())

        fragment.updateGreeting()
        fragment.updateProfileVisibility()
        fragment.fetchUserProfile()
    }

}
