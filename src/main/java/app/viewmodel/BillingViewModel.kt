package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.NetworkResult
import app.repository.BillingRepository
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

/**
 * The billing update and its result.
 */
class BillingViewModel(
    val profileRepository: BillingRepository
) : ViewModel() {

    /**
     * billing details update result liveData here...
     */
    val userProfileLive = MutableLiveData<NetworkResult<UserProfileData>>()

    /** Sends params to the user-profile URL with the user's token; the result lands in userProfileLive. */
    @Suppress("UNCHECKED_CAST")
    fun updateUserProfile(url: String, token: String, params: MutableMap<String, Any?>) {
        viewModelScope.launch {
            BillingUpdateCoroutine(this@BillingViewModel, url, token, HashMap(params) as HashMap<String, Any>).perform()
        }
    }
}
