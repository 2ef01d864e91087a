package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.NetworkResult
import app.repository.ApiServiceRepository
import com.peldeno.app220990.network.models.shipping.ShippingMethodModel
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class ShippingViewModel(val repository: ApiServiceRepository) : ViewModel() {
    val shippingMethods: MutableLiveData<NetworkResult<List<ShippingMethodResponse>>> = MutableLiveData()
    val userProfile: MutableLiveData<NetworkResult<UserProfileData>> = MutableLiveData()

    /**
     * Returns at once. The work runs in viewModelScope on the main thread and is cancelled when
     * the ViewModel is cleared, so the caller gets no result from this call.
     */
    fun saveShippingMethod(url: String, shippingMethod: ShippingMethodModel) {
        viewModelScope.launch {
            GetShippingMethodsCoroutine(this@ShippingViewModel, url, shippingMethod)
        }
    }

    /** Sends the profile's billing and shipping to the user-profile URL; the result lands in userProfile. */
    fun updateUserProfile(url: String, token: String, request: UserProfileData) =
        updateShippingDetails(url, token, hashMapOf("billing" to request.billing as Any, "shipping" to request.shipping as Any))

    /** Sends fields to the user-profile URL with the user's token; the result lands in userProfile. */
    fun updateShippingDetails(url: String, token: String, fields: HashMap<String, Any>) {
        viewModelScope.launch { updateShippingDetailsCoroutine(this@ShippingViewModel, url, token, fields) }
    }
}
