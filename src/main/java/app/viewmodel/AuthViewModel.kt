package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.AdditionalFieldRepository
import com.peldeno.app220990.network.models.authCookies.AuthCookiesData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.userProfile.UserProfileData

class AuthViewModel(val repository: AdditionalFieldRepository) : ViewModel() {

    /**
     * Each field holds only the latest result for one request, and an observer that subscribes
     * later still receives that last value.
     */
    val profileState = MutableLiveData<NetworkResult<UserProfileData>>()
    val loginState = MutableLiveData<NetworkResult<LoginData>>()
    val cookiesState = MutableLiveData<NetworkResult<AuthCookiesData>>()
    val updateProfileState = MutableLiveData<NetworkResult<UserProfileData>>()
}
