/*
 * Applies a fetched user profile to the profile fragment. A success stores the value on the
 * fragment, saves it as JSON through PreferenceCache only when it is non-null, and always
 * refreshes the greeting. Failures and null results change nothing.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.google.gson.Gson
import com.peldeno.app220990.network.models.userProfile.UserProfileData

class UserProfileObserver(private val fragment: ProfileFragment) : Observer<NetworkResult<UserProfileData?>?> {
    override fun onChanged(profile: NetworkResult<UserProfileData?>?) {
        profile?.let {
            if (profile is NetworkResult.Success) {
                // A success with a null value still replaces any earlier profile on the fragment
                // with null.
                fragment.userProfileData = profile.value
                val req = profile.value
                req?.let {
                    PreferenceCache.instance ?: PreferenceCache().apply {
                        PreferenceCache.instance = this
                    }
                    PreferenceCache.saveUserProfileData(
                        fragment.requireContext(),
                        Gson().toJson(fragment.userProfileData)
                    )
                }
                // Runs after the assignment above, so the greeting reflects the new profile.
                fragment.updateGreeting()
            } else if (it is NetworkResult.Failure) {
                // Failures leave the profile unchanged
            }
        }
    }
}
