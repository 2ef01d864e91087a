/*
 * Continues the login flow after the auth-cookie request. A success saves the cookies as JSON
 * through PreferenceCache. Then, whether cookies succeeded or failed, it builds an authorization
 * value from the stored login data and launches the user-profile coroutine in the login view
 * model's scope. A null result does nothing.
 */
package app.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.viewmodel.LoginUserProfileCoroutine
import app.viewmodel.LoginViewModel
import com.peldeno.app220990.network.models.authCookies.AuthCookiesData
import com.google.gson.Gson
import kotlinx.coroutines.launch

class ProfileFetchObserver(private val fragment: LoginFragment) : Observer<NetworkResult<AuthCookiesData>?> {
    override fun onChanged(profile: NetworkResult<AuthCookiesData>?) {
        profile?.let {
            if (profile is NetworkResult.Success) {
                PreferenceCache.instance ?: PreferenceCache().apply {
                    PreferenceCache.instance = this
                }
                PreferenceCache.saveAuthCookies(fragment.requireContext(), Gson().toJson(profile.value))
            }
            LoginFragment.defaultFlags
            // The cast throws if the fragment's view model is not a LoginViewModel.
            val viewModel = fragment.viewModel as LoginViewModel
            // Throws if the configuration has no user-profile API URL.
            val profileUrl = fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            // Relies on loginData, which the login observer sets before cookies are requested;
            // token_type "Bearer" and access_token "xyz" give "Bearer xyz".
            val token = "${fragment.loginData.token_type} ${fragment.loginData.access_token}"
            // Running in viewModelScope cancels the profile request when the view model is
            // cleared.
            viewModel.viewModelScope.launch(block = LoginUserProfileCoroutine(viewModel, profileUrl, token))
        }
    }
}
