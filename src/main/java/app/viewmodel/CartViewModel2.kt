/*
 * Holds cart state that the suspend extensions getCountryData and getPointsAndRewards fill. It
 * launches nothing itself, so callers must run those functions in a main-thread coroutine, because
 * assigning a LiveData value requires the main thread.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.CartRepository
import com.peldeno.app220990.network.models.countries.CountryData
import com.peldeno.app220990.network.models.rewards.RewardsData

class CartViewModel2 (
    val repository: CartRepository
 ) : ViewModel() {

    val countryData: MutableLiveData<NetworkResult<CountryData>> = MutableLiveData()
    // Created but never read.
    private val unusedData: MutableLiveData<Any> = MutableLiveData()
    val rewardsData: MutableLiveData<NetworkResult<RewardsData>> = MutableLiveData()
}
