package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.GetRewardsAndPointsContinuation
import kotlinx.coroutines.launch

fun RewardsViewModel.getPointsAndRewards(
    customerId: String
) = viewModelScope.launch{
    // This calls the package-level repository function, not a RewardsViewModel repository
    // instance.
    rewards.value = app.repository.GetRewardsAndPointsContinuation(customerId)
}
