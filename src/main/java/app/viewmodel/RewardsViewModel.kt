/*
 * Holds LiveData for the rewards summary and the list of reward discounts. Nothing in this class
 * loads them, so other code must write both values.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.RewardsRepository
import com.peldeno.app220990.network.models.rewards.RewardDiscountModel
import com.peldeno.app220990.network.models.rewards.RewardsData

class RewardsViewModel(val repository: RewardsRepository) : ViewModel() {
    val rewards: MutableLiveData<NetworkResult<RewardsData>> = MutableLiveData()
    val rewardDiscounts: MutableLiveData<NetworkResult<List<RewardDiscountModel>>> = MutableLiveData()
}
