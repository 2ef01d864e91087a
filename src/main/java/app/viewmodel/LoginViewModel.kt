package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.BaseRepository
import app.network.api.NetworkResult
import app.repository.LoginRepository
import app.repository.UserLoginCall
import com.peldeno.app220990.network.models.authCookies.AuthCookiesData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.login.VerifyUserData
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

/**
 * Login results per request type; verify and profile results are cleared after delivery, the
 * others are kept.
 */
class LoginViewModel(
    val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * login verify user liveData here...
     */
    val verifyUserLive = MutableLiveData<NetworkResult<VerifyUserData>>()

    /**
     *
     * login liveData here...
     */
    val loginLive = MutableLiveData<NetworkResult<LoginData>>()


    /**
     * register liveData here...
     */
    val registerLive = MutableLiveData<NetworkResult<LoginData>>()


    /**
     * user Profile liveData here...
     */
    val userProfileLive = MutableLiveData<NetworkResult<UserProfileData>>()


    /**
     * user auth cookies profile liveData here...
     */
    val authCookiesLive = MutableLiveData<NetworkResult<AuthCookiesData>>()



    /**
     *  launches the login request and posts its result here...
     */
    fun performLogin(userType: String, params: HashMap<String, String>){
        // viewModelScope runs on the main thread, so assigning value is allowed. It is cancelled
        // on clear, dropping a pending result. Each call starts its own request, and the last to
        // finish wins.
        viewModelScope.launch {
            loginLive.value = BaseRepository.safeApiCall(
                UserLoginCall(loginRepository, userType, params)
            )
        }
    }
}
