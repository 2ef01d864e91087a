/*
 * Holds the address screen's network results as LiveData fed from AddressRepository.
 * getCheckoutFields fills checkoutFieldsState, and the getUserProfile extension fills
 * userProfileState.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.network.api.NetworkResult
import app.repository.AddressRepository
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import com.peldeno.app220990.network.models.userProfile.UserProfileData

class AddressViewModel(val repository: AddressRepository) : ViewModel() {

    val checkoutFieldsState = MutableLiveData<NetworkResult<CheckoutFieldData>>()

    /** Asks for the store's checkout fields; the result lands in checkoutFieldsState. */
    fun getCheckoutFields(url: String) {
        viewModelScope.launch { checkoutFieldsState.value = repository.getCheckoutFields(url) }
    }
    /**
     * Written by the getUserProfile extension, which sets the result and then null, so observers
     * must accept a null value.
     */
    val userProfileState = MutableLiveData<NetworkResult<UserProfileData>>()
}
