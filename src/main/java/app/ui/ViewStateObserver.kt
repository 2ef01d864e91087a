package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.peldeno.app220990.databinding.VerifyUserBinding
import com.google.gson.Gson
import com.peldeno.app220990.network.models.userProfile.UserProfileData

/**
 * Last step of the login: caches a fetched profile, then leaves the login screen. A failed profile
 * fetch still leaves, as the user is already signed in.
 */
class ViewStateObserver(private val fragment: LoginFragment) : Observer<NetworkResult<UserProfileData>?> {
    override fun onChanged(result: NetworkResult<UserProfileData>?) {
        result?.let {
            if (it is NetworkResult.Success) {
                PreferenceCache.instance ?: PreferenceCache().apply {
                    PreferenceCache.instance = this
                }
                PreferenceCache.saveUserProfileData(fragment.requireContext(), Gson().toJson(it.value))
            }
            (fragment.binding as VerifyUserBinding).progressBar.visibility = View.GONE
            fragment.navigateAfterLogin()
        }
    }
}
