/*
 * Checks a coupon URL through the repository and posts the wrapped result to couponResponse for
 * the screen to observe.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.BaseRepository
import app.network.api.NetworkResult
import app.repository.ApplyCouponRepository
import com.peldeno.app220990.network.models.cart.CouponModelElement
import kotlinx.coroutines.launch

/**
 * The coupon screen's look-up: couponResponse holds the latest result for a coupon URL.
 */
class CartViewModelHelper(val repository: ApplyCouponRepository) : ViewModel() {
    val couponResponse: MutableLiveData<NetworkResult<List<CouponModelElement>>> = MutableLiveData()

    fun fetchCoupon(url: String) {
        // Each call launches its own coroutine on the main thread, cancelled when the view model
        // clears; when calls overlap, whichever finishes last leaves its value.
        viewModelScope.launch {
            couponResponse.value = BaseRepository.safeApiCall { repository.checkCoupon(url) }
        }
    }
}
