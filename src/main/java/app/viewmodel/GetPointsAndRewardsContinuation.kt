/*
 * Loads a customer's rewards and points and assigns them to rewards.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun RewardsViewModel.getPointsAndRewards(
    customerId: String
) = viewModelScope.launch{
    rewards.value = repository.getRewardsAndPoints(customerId)
}
