/*
 * Wraps AdditionalFieldRepository calls for the sign-in screens. Each call is launched in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. Each reply is kept as a
 * NetworkResult in its own LiveData for the UI to observe.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.NetworkResult
import app.repository.AdditionalFieldRepository
import com.peldeno.app220990.network.models.authCookies.AuthCookiesData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class AuthViewModel(val repository: AdditionalFieldRepository) : ViewModel() {

    val profileState = MutableLiveData<NetworkResult<UserProfileData>>()
    val loginState = MutableLiveData<NetworkResult<LoginData>>()
    val cookiesState = MutableLiveData<NetworkResult<AuthCookiesData>>()
    val updateProfileState = MutableLiveData<NetworkResult<UserProfileData>>()

    /** The session cookies for the signed-in user, into cookiesState. */
    fun getUserAuthCookies(url: String, token: String) {
        // Setting value directly is allowed because viewModelScope runs on the main thread, which
        // setValue requires.
        viewModelScope.launch { cookiesState.value = repository.getUserAuthCookies(url, token) }
    }

    /** Sends the locally kept billing and shipping to the profile, the result into profileState. */
    fun updateUserProfile(url: String, token: String, params: HashMap<String, Any>) {
        // The reply lands in profileState, not in updateProfileState.
        viewModelScope.launch { profileState.value = repository.updateUserProfile(url, token, params) }
    }
}
