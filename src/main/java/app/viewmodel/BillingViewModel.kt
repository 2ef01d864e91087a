package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.BillingRepository
import com.peldeno.app220990.network.models.userProfile.UserProfileData

/**
 * Only exposes the billing update result; the request itself is run elsewhere.
 */
class BillingViewModel(
    val profileRepository: BillingRepository
) : ViewModel() {

    /**
     * billing details update result liveData here...
     */
    val userProfileLive = MutableLiveData<NetworkResult<UserProfileData>>()
}
